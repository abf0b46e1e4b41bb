/*
 * Bottom-anchored dialog that shows the share targets as one row in a grid. The constructor
 * inflates the layout, sets up the window and attaches an adapter over the given models. A tap
 * passes the cell index to the callback and then closes the dialog. show and dismiss do nothing
 * when the dialog is already in the requested state.
 */
package com.brivania.share.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;
import com.brivania.share.model.FYSHActionSheetModel;

import java.util.List;

/**
 * Title : FYSHActionSheet
 */

public class FYSHActionSheet {
    /**
     * Assigned directly to the window attributes, which are in pixels, not dp.
     */
    public static final int HEIGHT = 300;
    private Dialog mDialog;
    private List<FYSHActionSheetModel> mModels;
    private FYSHActionSheetCallback mCallback;
    private GridView mGridView;
    private Context mContext;

    public FYSHActionSheet(Context context, List<FYSHActionSheetModel> data, FYSHActionSheetCallback callback) {
        mContext = context;
        mModels = data;
        mCallback = callback;

        View view = View.inflate(mContext, FYResUtils.getLayoutId("fysh_action_sheet_layout"), null);
        view.setBackgroundColor(Color.WHITE);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Removing the decor padding lets the content reach both screen edges at the
            // MATCH_PARENT width set below.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.getDecorView().setBackgroundColor(Color.WHITE);
            window.setWindowAnimations(FYResUtils.getStyleId("fysh_action_sheet_anim"));
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = HEIGHT;
            window.setAttributes(attr);
        }

        mGridView = view.findViewById(FYResUtils.getId("fysh_action_sheet_grid"));
        // Each item gets 100 dp, and the column count equals the item count, so all items sit in
        // one row. For example, three items give a 300 dp wide grid with three columns. An empty
        // list gives a width of zero and zero columns.
        int width = FYDisplayUtil.dpToPxInt(mContext, data.size() * 100);
        mGridView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        mGridView.setNumColumns(data.size());

        FYSHActionSheetAdapter adapter = new FYSHActionSheetAdapter(context,
                mModels,
                FYResUtils.getLayoutId("fysh_action_sheet_item_layout"));

        mGridView.setAdapter(adapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet is dismissed only when a callback is set. Without one, a tap leaves it
                // open.
                if (mCallback != null) {
                    mCallback.onClick(position);
                    dismiss();
                }
            }
        });
    }

    public void dismiss() {
        if (mDialog == null || !mDialog.isShowing()) {
            return;
        }

        mDialog.dismiss();
    }

    public void show() {
        if (mDialog == null || mDialog.isShowing()) {
            return;
        }

        mDialog.show();
    }

    public interface FYSHActionSheetCallback {
        void onClick(int position);
    }
}
