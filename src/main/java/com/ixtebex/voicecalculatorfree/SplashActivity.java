/*
 * Shows a splash layout for about two seconds, then opens DashboardActivity and finishes, unless
 * back was pressed first. A background thread counts out the delay and, if backPressed is still
 * false, sends message 0 to splashHandler, which starts the dashboard on the main thread.
 */
package com.ixtebex.voicecalculatorfree;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

public class SplashActivity extends AppCompatActivity {

    private boolean backPressed = false;
    private boolean launched = false;
    private boolean finishedEarly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Sleeps in 100 ms steps until 2000 ms have passed, twenty sleeps in all. An interrupt
        // ends the wait early, and the finally block still sends the message.
        Thread splashThread = new Thread() {
            int duration = 2000;
            int interval = 100;
            int elapsed = 0;

            @Override
            public void run() {
                try {
                    while (elapsed < duration) {
                        sleep(interval);
                        elapsed += interval;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (!backPressed) {
                        splashHandler.sendEmptyMessage(0);
                    }
                }
            }
        };
        splashThread.start();
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs there and can
     * start activities. Calling finish() keeps back on the dashboard from returning to the splash.
     */
    private Handler splashHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
                    finish();
                    break;
            }
            return true;
        }
    });

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handled = true;
                backPressed = true;
                finish();
                break;
        }
        return handled;
    }
}
