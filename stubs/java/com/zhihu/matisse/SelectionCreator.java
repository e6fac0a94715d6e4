// Stand-in for Matisse (com.zhihu.matisse): collects the picker options and starts the picking
// Activity (com.zhihu.matisse.ui.MatisseActivity) for a result.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.Set;

public final class SelectionCreator {

    private final Matisse matisse;
    private final ArrayList<String> mimeTypes = new ArrayList<>();
    private final ArrayList<String> extensions = new ArrayList<>();
    private int maxSelectable = 1;
    private boolean showSingleMediaType;
    private boolean picDetail = true;
    private boolean countable;
    private int theme;

    SelectionCreator(Matisse matisse, Set<MimeType> types) {
        this.matisse = matisse;
        for (MimeType type : types) {
            mimeTypes.add(type.mimeType);
            extensions.addAll(type.extensions);
        }
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = Math.max(1, maxSelectable);
        return this;
    }

    /** With only images (or only videos) among the types, list only that kind of media. */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        this.showSingleMediaType = showSingleMediaType;
        return this;
    }

    /** Whether tapping a thumbnail opens it large (true) or just toggles its selection (false). */
    public SelectionCreator picDetail(boolean picDetail) {
        this.picDetail = picDetail;
        return this;
    }

    /** Whether chosen items show their order number instead of a check mark. */
    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    /** A style applied over the picker's theme. */
    public SelectionCreator theme(int theme) {
        this.theme = theme;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(matisse.activity, MatisseActivity.class);
        intent.putStringArrayListExtra(MatisseActivity.EXTRA_MIME_TYPES, mimeTypes);
        intent.putStringArrayListExtra(MatisseActivity.EXTRA_EXTENSIONS, extensions);
        intent.putExtra(MatisseActivity.EXTRA_MAX, maxSelectable);
        intent.putExtra(MatisseActivity.EXTRA_SINGLE_TYPE, showSingleMediaType);
        intent.putExtra(MatisseActivity.EXTRA_DETAIL, picDetail);
        intent.putExtra(MatisseActivity.EXTRA_COUNTABLE, countable);
        intent.putExtra(MatisseActivity.EXTRA_THEME, theme);
        if (matisse.fragment != null) {
            matisse.fragment.startActivityForResult(intent, requestCode);
        } else {
            matisse.activity.startActivityForResult(intent, requestCode);
        }
    }
}
