/*
 * Shows the splash layout, waits two seconds on a background thread, then opens MainActivity and
 * closes itself; pressing back during the wait ends the whole process.
 */
package com.norvitix.hamim;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norvitix.hamim.main.MainActivity;

public class SplashScreen extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        System.exit(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen);

        Thread timerThread = new Thread(){
            @Override
            public void run(){
                try{
                    sleep(2000);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }finally{
                    // Inside finally, so MainActivity opens even if the sleep is interrupted;
                    // finish() keeps the splash off the back stack.
                    Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
        timerThread.start();
    }
}
