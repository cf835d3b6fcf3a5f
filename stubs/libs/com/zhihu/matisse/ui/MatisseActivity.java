// Stand-in for the Matisse image picker's gallery screen, which no registry serves: there is no
// gallery here, so it picks the files a test or a run put in handOver, keeping those of the chosen
// types that the filters let through (a turned-down file shows its cause), up to maxSelectable.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /** The files the next pick offers; null or empty makes the pick cancel. */
    public static List<String> handOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> picked = new ArrayList<>();
        if (handOver != null) {
            for (String path : handOver) {
                if (picked.size() < SelectionCreator.maxSelectable && accept(path)) {
                    picked.add(path);
                }
            }
        }
        if (picked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, picked));
        }
        finish();
    }

    private boolean accept(String path) {
        MimeType type = MimeType.ofPath(path);
        if (type == null || (SelectionCreator.mimeTypes != null && !SelectionCreator.mimeTypes.contains(type))) {
            return false;
        }
        Item item = new Item(path, new File(path).length());
        for (Filter filter : SelectionCreator.filters) {
            IncapableCause cause = filter.appliesTo(type) ? filter.filter(this, item) : null;
            if (cause != null) {
                Toast.makeText(this, cause.message, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
}
