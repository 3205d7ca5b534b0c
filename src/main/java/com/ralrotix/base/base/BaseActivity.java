package com.ralrotix.base.base;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base of the app shell. context is this activity, set in onCreate.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    /**
     * Leaves the app: finishes this activity and every activity below it in the task.
     */
    public void exitApp() {
        finishAffinity();
    }
}
