// Stand-in for the SXVE template UI (com.shixing.sxve.ui.model): the assets of one group (one
// editing page) of a template, as handed to TemplateView.setAssetGroup.
package com.shixing.sxve.ui.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupModel {
    public final int index;
    private final List<AssetModel> assets = new ArrayList<>();
    private Runnable onChanged;

    GroupModel(int index) {
        this.index = index;
    }

    void add(AssetModel asset) {
        asset.owner = this;
        assets.add(asset);
    }

    public List<AssetModel> getAssets() {
        return Collections.unmodifiableList(assets);
    }

    /** Run (on any thread) when an asset of this group changes. */
    public void setOnChangedListener(Runnable listener) {
        onChanged = listener;
    }

    void notifyChanged() {
        Runnable r = onChanged;
        if (r != null) r.run();
    }
}
