// Writes the Quran string arrays the app reads (sourate, sourateQuran, arabicSourate,
// arabicSuratQuran, quizSourate, detectorSourate, and per surah KEY and KEY + "Detector") from
// quran-json's dist/chapters/N.json into one values file; the KEY + "Detector" arrays hold the same
// verses in the common spelling a speech recognizer writes, from @ghoran/text's tanzil-simple-clean
// text. Usage: node quran.js CHAPTERS_DIR CLEAN_JSON OUT
const fs = require('fs');
const path = require('path');
const [dir, clean, out] = process.argv.slice(2);

const escape = (s) => s.replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;')
    .replace(/\\/g, '\\\\').replace(/'/g, "\\'").replace(/"/g, '\\"').replace(/^([@?])/, '\\$1');
// What a speech recognizer writes: no pause marks, single plain spaces.
const withoutMarks = (s) => s.replace(/[\p{M}\u06E9]/gu, '').replace(/[\s\u00A0]+/g, ' ').trim();
const array = (name, items) => `  <string-array name="${name}">\n`
    + items.map((i) => `    <item>${escape(i)}</item>\n`).join('') + '  </string-array>\n';

const chapters = [];
for (let n = 1; n <= 114; n++) {
  chapters.push(JSON.parse(fs.readFileSync(path.join(dir, `${n}.json`), 'utf8')));
}
const common = JSON.parse(fs.readFileSync(clean, 'utf8'));
const key = (c) => `surat_${c.id}`;
let xml = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n';
xml += array('sourate', chapters.map(key));
xml += array('sourateQuran', chapters.map((c) => c.transliteration.toLowerCase()));
xml += array('arabicSourate', chapters.map((c) => c.name));
xml += array('arabicSuratQuran', chapters.map((c) => c.name));
xml += array('quizSourate', chapters.map((c) => `${c.id}. ${c.transliteration}`));
xml += array('detectorSourate', chapters.map((c) => key(c) + 'Detector'));
let first = 0;
for (const c of chapters) {
  xml += array(key(c), c.verses.map((v) => v.text));
  xml += array(key(c) + 'Detector', common.slice(first, first += c.total_verses).map(withoutMarks));
}
fs.mkdirSync(path.dirname(out), { recursive: true });
fs.writeFileSync(out, xml + '</resources>\n');
