/*
 * A settings-style row view that inflates its layout into itself, binds its child views with
 * ButterKnife, and shows a name, a value and an optional right icon. initData fills the row and
 * returns the view for chaining, while updateName and updateValue change the text afterwards.
 * setOnItemClickListener sends clicks and long clicks on the row to one listener along with an
 * integer tag that tells rows apart.
 */
package com.zennorio.csavs.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zennorio.csavs.R;

public class ItemView extends ConstraintLayout {

    private OnItemClickListener mOnItemClickListener;
    private int tag;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener, int tag) {
        this.mOnItemClickListener = mOnItemClickListener;
        this.tag = tag;
        // root is the view that inflate returned with attachToRoot true, which is this view
        // itself, so the whole row is clickable. The constructors run initUI first, so root is set
        // by then.
        this.root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemClickListener.onItemClick(view, tag);
            }
        });
        this.root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mOnItemClickListener.onItemLongClick(view, tag);
                // Returning true consumes the long press, so a plain click is not fired for the
                // same touch.
                return true;
            }
        });
    }

    @BindView(R.id.item_view_container)
    protected ConstraintLayout containerLayout;

    @BindView(R.id.item_view_name_text_view)
    protected TextView nameTextView;

    @BindView(R.id.item_view_value_text_view)
    protected TextView valueTextView;

    @BindView(R.id.item_view_right_icon_text_view)
    protected TextView rightIconTextView;

    @BindView(R.id.item_view_bottom_divider)
    protected View bottomDivider;

    protected View root;

    public ItemView(Context context) {
        super(context);
        initUI(context);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    protected void initUI(Context context) {
        // With attachToRoot true, the layout's children are added to this view and this view is
        // returned.
        this.root = LayoutInflater.from(context).inflate(R.layout.item_view, this, true);
        // Fills the annotated fields through ItemView_ViewBinding; initData and the update methods
        // need this to have run.
        ButterKnife.bind(this, this.root);
    }

    public ItemView initData(String name) {
        // Uses an empty value.
        return this.initData(name, "");
    }

    public ItemView initData(String name, String value) {
        return this.initData(name, value, null);
    }

    /**
     * 初始化Item UI内容
     * @param name 名称
     * @param value 值
     * @param iconResourceId 右侧图标字体，为空时隐藏图标
     * @return Item view
     */
    public ItemView initData(String name, String value, Typeface iconResourceId) {
        this.nameTextView.setText(name);
        this.valueTextView.setText(value);
        // The icon is only ever set to GONE here, so a later call with a typeface leaves a hidden
        // icon hidden.
        if (iconResourceId != null) {
            this.rightIconTextView.setTypeface(iconResourceId);
        } else {
            this.rightIconTextView.setVisibility(GONE);
        }
        return this;
    }

    public void updateName(String name) {
        this.nameTextView.setText(name);
    }

    public void updateValue(String value) {
        this.valueTextView.setText(value);
    }

    /**
     * The tag each method receives is the one given to setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int tag);

        void onItemLongClick(View view, int tag);
    }

}
