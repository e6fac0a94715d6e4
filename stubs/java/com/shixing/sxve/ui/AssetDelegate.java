// Stand-in for the SXVE template UI (com.shixing.sxve.ui.AssetDelegate): asked to let the user
// replace a media asset or edit a text asset when it is tapped in a TemplateView.
package com.shixing.sxve.ui;

import com.shixing.sxve.ui.model.MediaUiModel;
import com.shixing.sxve.ui.model.TextUiModel;

public interface AssetDelegate {
    void pickMedia(MediaUiModel model);

    void editText(TextUiModel model);
}
