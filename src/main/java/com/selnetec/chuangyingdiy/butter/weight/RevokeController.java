/*
 * Connects an undo and a redo button to an EditCache of bitmaps and hands the chosen bitmap back
 * to the host Context through RevokeBitmap. Callers push the old and new bitmap on each change;
 * the cache's observer then refreshes both buttons' icons and their 1/0 tags, and a click acts
 * only when its button's tag is 1.
 */
package com.selnetec.chuangyingdiy.butter.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.selnetec.chuangyingdiy.R;

/**
 * 专门处理撤销、恢复相关事件
 *
 */
public class RevokeController implements View.OnClickListener {
    private View mRootView;
    private Context context;
    private ImageView mUndoBtn;
    private ImageView mRedoBtn;
    private RevokeBitmap revokeBitmap;

    /**
     * The host receives the restored bitmap here; undo and redo always pass isEdit as false.
     */
    public interface RevokeBitmap {
        void changeBitmap(Bitmap bitmap, boolean isEdit);
    }

    public RevokeController(Context context, View rootView) {
        this.context = context;
        mRootView = rootView;
        mUndoBtn = (ImageView) mRootView.findViewById(R.id.edit_left_revoke_btn);
        mRedoBtn = (ImageView) mRootView.findViewById(R.id.edit_right_revoke_btn);
        mUndoBtn.setOnClickListener(this);
        mRedoBtn.setOnClickListener(this);
        // The Context must implement RevokeBitmap, or this cast throws ClassCastException.
        revokeBitmap = (RevokeBitmap) context;
        // Field initializers run before the constructor body, so mEditCache already exists here;
        // this call also sets the tags that onClick reads, since without it getTag would return
        // null.
        updateBtns();
        mEditCache.addObserver(mObserver);
    }

    /*********************************
     * Revoke Redo Controller
     *******************************************************/

    private EditCache mEditCache = new EditCache();//缓存类,为撤销恢复服务

    /**
     * Pushes two entries per change, nowBit then newBit; nothing is cached when nowBit is null or
     * recycled.
     */
    public void switchMainBit(Bitmap nowBit, Bitmap newBit) {
        if (nowBit == null || nowBit.isRecycled()) {
            return;
        }
        // 缓存，每次变图都push过来
        mEditCache.push(nowBit);
        // nowBit is pushed before newBit; only nowBit is checked for null or recycled.
        mEditCache.push(newBit);
    }

    @Override
    public void onClick(View v) {
        // 撤销
        if (v == mUndoBtn && mUndoBtn.getTag().equals(1)) {
            undoClick();
        }
        // 恢复
        else if (v == mRedoBtn && mRedoBtn.getTag().equals(1)) {
            redoClick();
        }
    }

    protected void undoClick() {
        // Undo reads getNextCurrentBit; a null or recycled result leaves the shown bitmap
        // unchanged.
        Bitmap next = mEditCache.getNextCurrentBit();
        //修改图
        if (next != null && !next.isRecycled()) {
            revokeBitmap.changeBitmap(next, false);
        }
    }

    protected void redoClick() {
        Bitmap pre = mEditCache.getPreCurrentBit();
        if (pre != null && !pre.isRecycled()) {
            revokeBitmap.changeBitmap(pre, false);
        }
    }

    /**
     * 此方法，负责结果缓存刷新后，更新按钮状态
     */
    public void updateBtns() {
        mUndoBtn.setImageResource(mEditCache.checkNextBitExist() ? R.drawable.left_change_img : R.drawable.left_default_change_img);
        // The tag is an Integer, so onClick's equals(1) matches it.
        mUndoBtn.setTag(mEditCache.checkNextBitExist() ? 1 : 0);


        mRedoBtn.setImageResource(mEditCache.checkPreBitExist() ? R.drawable.right_change_img : R.drawable.right_default_change_img);
        mRedoBtn.setTag(mEditCache.checkPreBitExist() ? 1 : 0);
    }

    /**
     * 处理当前缓存实时变化，更改按钮状态
     */
    private EditCache.ListModify mObserver = new EditCache.ListModify() {

        @Override
        public void onCacheListChange(EditCache editCache) {
            updateBtns();
        }
    };

    /**
     * ************************ API **************************************
     */
    public void onDestroy() {
        // The observer is detached before the cache is cleared, and the cache is left empty.
        if (mEditCache != null) {
            mEditCache.removeObserver(mObserver);
            mEditCache.removeAll();
        }
    }
}
