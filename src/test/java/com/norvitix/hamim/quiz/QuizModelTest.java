/*
 * Runs QuizModel's random picks 200 times over a range of surahs 2 to 4 from seven names and over
 * a five-verse array. It checks that every surah pick stays in the range and that the second pick
 * differs from the first. It also checks that every verse pick leaves a verse before and after it,
 * so the neighbour getters match the array.
 */
package com.norvitix.hamim.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.norvitix.hamim.quiz.model.QuizModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The picks the quizzes rest on: surahs from the chosen range, verses with both neighbours. */
@RunWith(RobolectricTestRunner.class)
public class QuizModelTest {

    @Test
    public void picksStayInTheRangeAndNeighboursLineUp() {
        String[] surahs = {"s0", "s1", "s2", "s3", "s4", "s5", "s6"};
        String[] ayas = {"a0", "a1", "a2", "a3", "a4"};
        // The range is inclusive at both ends: indexes 2, 3 and 4.
        QuizModel model = new QuizModel(2, 4, surahs);
        for (int i = 0; i < 200; i++) {
            int asked = model.selectRandomSurah();
            assertTrue(asked >= 2 && asked <= 4);
            assertEquals(surahs[asked], model.getRandomSurah());
            int other = model.pickRandomIndex();
            assertTrue(other >= 2 && other <= 4 && other != asked);
            String otherName = model.pickRandomSurah();
            assertTrue(otherName.compareTo("s2") >= 0 && otherName.compareTo("s4") <= 0);
            assertNotEquals(model.getRandomSurah(), otherName);

            int aya = model.pickVerseIndex(ayas);
            // With five verses, only indexes 1 to 3 have both a previous and a next verse.
            assertTrue(aya >= 1 && aya <= 3);
            assertEquals(ayas[aya], model.getVerse());
            assertEquals(ayas[aya + 1], model.getNextVerse());
            assertEquals(ayas[aya - 1], model.getPreviousVerse());
            assertNotEquals(model.getVerse(), model.pickOtherVerse(ayas));
        }
    }
}
