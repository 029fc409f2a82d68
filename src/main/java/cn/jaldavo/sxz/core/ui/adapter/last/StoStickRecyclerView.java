/*
 * Draws a pinned group header over a list of orders. After each normal draw, it takes the first
 * visible row, walks back to the nearest row the adapter marks as sticky, and writes that order's
 * date and count into the header's text view. When the row right after the first visible one is
 * itself sticky and has scrolled partly under the header, a negative top margin pushes the header
 * up, so the next group seems to shove it away; otherwise the margin returns to zero.
 * setStickHeaderView and setHeaderView must be called first, and the adapter must be a
 * StoBaseAdapter whose holders are MyOrderHolder.
 */
package cn.jaldavo.sxz.core.ui.adapter.last;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.sxz.core.bean.OrderBean;

import java.util.List;

public class StoStickRecyclerView extends RecyclerView {

    /**
     * Built around stickHeaderView the first time a sticky row is found, then kept.
     */
    private MyOrderHolder myOrderHolder;
    private View stickHeaderView;
    private TextView tv_header;

    public StoStickRecyclerView(Context context) {
        this(context,null);
    }

    public StoStickRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStickHeaderView(View stickHeaderView) {
        this.stickHeaderView = stickHeaderView;
    }

    public void setHeaderView(TextView tv_header) {
        this.tv_header = tv_header;
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        // Without a header view nothing extra happens, and with no children there is no first row
        // to read.
        if(getChildCount()>0&&stickHeaderView!=null){
            View view=getChildAt(0);
            if (view!=null){
                Adapter adapter=getAdapter();
                MyOrderHolder orderItemHolder= (MyOrderHolder) getChildViewHolder(view);
                // count keeps the first visible position, because the backward search below
                // decrements posion.
                int posion=orderItemHolder.getAdapterPosition();
                int count=posion;
                for (;posion >= 0;posion--) {
                    if(((StoBaseAdapter) adapter).isStick(posion)){
                        if (myOrderHolder==null) {
                            myOrderHolder = new MyOrderHolder(stickHeaderView);
                        }
                        List<OrderBean> data2= ((StoBaseAdapter) adapter).getData();
                        if (data2 != null && data2.size() > posion) {
                            OrderBean currentBean=data2.get(posion);
                            // The label is set only when the text view exists and
                            // "<date>共<count>单" differs from what is shown, so repeated frames
                            // don't reset an unchanged label; rows with an empty date leave it as
                            // it is.
                            if (currentBean!=null&&!TextUtils.isEmpty(currentBean.getCurrentDate())&&tv_header!=null&&!(currentBean.getCurrentDate()+"共"+currentBean.getCount()+"单").equals(tv_header.getText().toString())) {
                                String currentDateStr=currentBean.getCurrentDate();
                                tv_header.setText(currentDateStr+"共"+currentBean.getCount()+"单");
                            }
                        }
                        int top=0;
                        int nextPos=count+1;
                        // Only when the row after the first visible one starts a new group is the
                        // second child's top used; at the end of the list top stays zero.
                        if (nextPos<adapter.getItemCount()&&((StoBaseAdapter) adapter).isStick(nextPos)) {
                            View topItemView1 = getChildAt(1);
                            top = getLayoutManager().getDecoratedTop(topItemView1);
                            if (top>=0) {
                                top=getLayoutManager().getDecoratedTop(topItemView1);
                            }
                        }else {
                            top=0;
                        }
                        MyOrderHolder testViewHolder = (MyOrderHolder) adapter.createViewHolder(this, adapter.getItemViewType(posion));
                        // A fresh holder of the sticky row's view type is measured to learn the
                        // header height, for example 100 px.
                        int measurngHeight=getMeasureHeight(testViewHolder.itemView,this);
                        MarginLayoutParams marginLayoutParams= (MarginLayoutParams) stickHeaderView.getLayoutParams();
                        // With a height of 100 and top of 40 the margin becomes -60, so the header
                        // slides up as the next group's row nears the top; a top of zero, or of at
                        // least the height, leaves it in place.
                        if (top< testViewHolder.itemView.getMeasuredHeight()&&top>0) {
                            marginLayoutParams.topMargin=top-measurngHeight;
                            stickHeaderView.requestLayout();
                            break;
                        }else if(marginLayoutParams.topMargin!=0){
                            marginLayoutParams.topMargin=0;
                            stickHeaderView.requestLayout();
                            if (orderItemHolder.tv_header!=null&&!TextUtils.isEmpty(orderItemHolder.tv_header.getText())) {
                                tv_header.setText(orderItemHolder.tv_header.getText().toString());
                            }
                            break;
                        }
                        // Only the nearest sticky row is used; the search stops here in every
                        // branch.
                        break;
                    }
                }
            }
        }

    }

    /**
     * Width is forced to the list's width and height is left unspecified, so the view reports its
     * natural height for that width.
     */
    private int getMeasureHeight(View heardView,RecyclerView viewGroup) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(viewGroup.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        heardView.measure(widthSpec, heightSpec);
        return heardView.getMeasuredHeight();
    }

}
