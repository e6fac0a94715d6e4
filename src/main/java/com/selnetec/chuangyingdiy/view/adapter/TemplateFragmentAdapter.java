/*
 * Shows a vertical list of tagged sections, each with a title, a more button and a nested
 * RecyclerView of templates. A section's nested adapter and LinearLayoutManager come from two
 * parallel lists filled by addAdapter_list and addLayoutManager_list. Both lists are matched to
 * listBeans by index, so each must hold at least as many entries as listBeans before binding.
 * Clicks on the more button and on nested items are passed up through OnItemDoubleClickListener.
 */
package com.selnetec.chuangyingdiy.view.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetec.chuangyingdiy.R;
import com.selnetec.chuangyingdiy.model.bean.TemplateLongTagBean;
import com.selnetec.chuangyingdiy.utils.SpacesItemForRecycleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateFragmentAdapter extends RecyclerView.Adapter {
    public void setOnItemDoubleClickListener(OnItemDoubleClickListener onItemDoubleClickListener) {
        this.onItemDoubleClickListener = onItemDoubleClickListener;
    }

    private OnItemDoubleClickListener onItemDoubleClickListener;

    /**
     * Empties the adapter list, the manager list and the ownership map together so their indexes
     * stay aligned. listBeans itself is left as it is.
     */
    public void clearList() {
        adapter_list.clear();
        layoutManager_list.clear();
        managerOwners.clear();
    }

    public void addAdapter_list(List<TemplateListAdapter> adapter) {
        this.adapter_list.addAll(adapter);
    }
    public void addLayoutManager_list(List<LinearLayoutManager> layoutManagers) {
        this.layoutManager_list.addAll(layoutManagers);
    }

    private Context context;
    private List<TemplateLongTagBean.ListBean> listBeans;

    private List<TemplateListAdapter> adapter_list = new ArrayList<>();
    private List<LinearLayoutManager> layoutManager_list = new ArrayList<>();
    /**
     * Records which RecyclerView each layout manager was last attached to, because one
     * LinearLayoutManager can serve only one RecyclerView at a time.
     */
    private Map<LinearLayoutManager, RecyclerView> managerOwners = new HashMap<>();

    public TemplateFragmentAdapter(List<TemplateLongTagBean.ListBean> list, Context context) {
        this.listBeans = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.fragment_item_template_title, parent, false);
        return new TemplateFragmentViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TemplateFragmentViewHolder viewHolder = (TemplateFragmentViewHolder) holder;
        TemplateLongTagBean.ListBean listBean = listBeans.get(position);
        viewHolder.tv_title_long.setText(listBean.getDescriptions());
        initLayoutManager(viewHolder.rv_item_template_list, position);
        viewHolder.ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemDoubleClickListener!=null){
                    onItemDoubleClickListener.onLinearLayoutClick(position);
                }
            }
        });


    }

    /**
     * Re-attaches the section's own adapter and manager to whatever row view is binding that
     * position. Example: manager 4 sits on row A and row B now binds position 4, so A is given a
     * null manager and B takes manager 4. Without that step, setLayoutManager would reject a
     * manager that is still attached elsewhere.
     */
    private void initLayoutManager(RecyclerView rv_item_template_list, final int position) {
        TemplateListAdapter templateListAdapter = adapter_list.get(position);
        LinearLayoutManager layoutManager = layoutManager_list.get(position);
        RecyclerView owner = managerOwners.get(layoutManager);
        // The getLayoutManager check skips the detach if the old owner has since been given a
        // different manager.
        if (owner != null && owner != rv_item_template_list && owner.getLayoutManager() == layoutManager) {
            owner.setLayoutManager(null);
        }
        managerOwners.put(layoutManager, rv_item_template_list);
        rv_item_template_list.setLayoutManager(layoutManager);
        rv_item_template_list.setAdapter(templateListAdapter);
        // Nested clicks are forwarded without a null check, so the outer listener must be set
        // before any template inside a section is clicked.
        templateListAdapter.setOnItemClickListener(new TemplateListAdapter.OnItemTagClickListener() {
            @Override
            public void onItemClickListener(View view,TemplateLongTagBean.ListBean.TemplateListBean templateListBean) {
                onItemDoubleClickListener.onRecycleViewItemClick(view,templateListBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listBeans.size();
    }
    /**
     * Callbacks for the more button, which passes the section index, and for a template item
     * inside a section.
     */
    public interface OnItemDoubleClickListener{
        void onLinearLayoutClick(int pos);
        void onRecycleViewItemClick(View view , TemplateLongTagBean.ListBean.TemplateListBean templateListBean);
    }


    class TemplateFragmentViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_more;
        private TextView tv_title_long;
        private RecyclerView rv_item_template_list;

        /**
         * The spacing decoration is added once per holder here rather than on bind, so rebinding
         * does not stack decorations.
         */
        public TemplateFragmentViewHolder(View itemView) {
            super(itemView);
            ll_more = itemView.findViewById(R.id.ll_more);
            tv_title_long = itemView.findViewById(R.id.tv_title_long);
            rv_item_template_list = itemView.findViewById(R.id.rv_item_template_list);
            // horizontal spacing between items
            rv_item_template_list.addItemDecoration(new SpacesItemForRecycleView(10));
            // disable nested scrolling
            rv_item_template_list.setNestedScrollingEnabled(false);
        }
    }
}
