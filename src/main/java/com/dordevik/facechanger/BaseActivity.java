package com.dordevik.facechanger;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of both screens: routes the clicks of the views it is given to onClick(id, view).
 */
public abstract class BaseActivity extends FragmentActivity {

    protected abstract void onClick(int id, View v);

    protected void setClickListener(int id) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.onClick(v.getId(), v);
            }
        });
    }

    protected void setViewVisibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
    }
}
