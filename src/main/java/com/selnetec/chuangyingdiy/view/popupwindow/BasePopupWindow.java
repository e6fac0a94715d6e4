/*
 * Base for bottom popups. The constructor inflates the given layout into a full-width,
 * content-height, focusable popup with the AnimBottom animation style, then hands the inflated
 * view to initData. Both show methods dim the host activity's window and the dismiss listener
 * undims it, so the window's alpha follows whether the popup is up.
 */
package com.selnetec.chuangyingdiy.view.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.selnetec.chuangyingdiy.R;

/**
 * Full-width, bottom-anchored popup that dims the host activity window while it is shown.
 */
public abstract class BasePopupWindow extends PopupWindow {

    private Activity context;
    private View mainview;

    public BasePopupWindow(Activity context, int layoutId) {

        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mainview = inflater.inflate(layoutId, null);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setContentView(mainview);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        // The host window is dimmed to 0.7 each time the popup is shown. The dismiss listener
        // puts it back to 1.0.
        this.setBackgroundDrawable(new ColorDrawable(0xddffffff));
        // If a subclass replaces this listener, the window stays dimmed after the popup is
        // dismissed.
        setOnDismissListener(new PopupDismissListener());
        // initData runs inside the superclass constructor, before any subclass field initializers,
        // so it must not rely on fields that those initializers set.
        initData(mainview);
    }

    public abstract void initData(View view);

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        backgroundAlpha(0.7f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        backgroundAlpha(0.7f);
    }

    class PopupDismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the entire activity window, so everything behind the popup fades,
        // not just one area.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }
}
