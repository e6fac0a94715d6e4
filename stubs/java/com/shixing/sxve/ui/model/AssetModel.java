// Stand-in for the SXVE template UI (com.shixing.sxve.ui.model): common part of a replaceable
// asset of a template (a media slot or a text), shown in a TemplateView.
package com.shixing.sxve.ui.model;

import android.util.Size;

import com.shixing.sxve.ui.AssetDelegate;

public abstract class AssetModel {
    /** Size of the asset in the composition, in pixels. */
    public final Size size;
    final int group;
    final AssetDelegate delegate;
    GroupModel owner;

    AssetModel(int group, Size size, AssetDelegate delegate) {
        this.group = group;
        this.size = size;
        this.delegate = delegate;
    }

    /** Called when the asset is tapped in a TemplateView. */
    public abstract void onClick();

    /** Tells the view showing this asset to redraw. */
    void changed() {
        if (owner != null) owner.notifyChanged();
    }
}
