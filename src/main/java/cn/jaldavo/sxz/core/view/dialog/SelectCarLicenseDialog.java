/*
 * Lets the user build a vehicle plate from two on-screen key grids in a dialog anchored to the
 * bottom, then hands the plate to a listener once it passes a pattern check. builder() must run
 * before show(): it inflates the layout, fills the ViewHolder and wires both adapters and buttons.
 * The dialog switches between a province grid and a character grid. Picking a province stores
 * carProvince and swaps the grids; each character tap appends to carNum; the delete key trims
 * carNum or, once it is empty, returns to the province grid. The displayed plate is always
 * carProvince plus carNum, and commit reads that displayed text.
 */
package cn.jaldavo.sxz.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldavo.android.base.utils.MyToastUtils;
import cn.jaldavo.android.utils.RegexUtils;
import cn.jaldavo.android.view.RoundText;
import cn.jaldavo.sxz.core.R;
import cn.jaldavo.sxz.core.utils.CommonUtils;
import cn.jaldavo.sxz.core.view.RecyclerSpace;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Arrays;
import java.util.List;

/**
 * @Description 选择车牌对话框
 **/
public class SelectCarLicenseDialog extends Dialog {
    private Context context;
    private ViewHolder viewHolder;
    private BaseQuickAdapter<String, BaseViewHolder> provinceAdapter, numAdapter;
    private CarLicenseListener carLicenseListener;

    /**
     * Holds the characters typed after the province. It starts empty, so the first append and the
     * emptiness check in deleteCarNo need no null handling.
     */
    private String carNum = "";
    /**
     * Position of the province button that takes focus on the next rebind. Only a province tap
     * sets it.
     */
    private int provinceFocus = 0;
    /**
     * Position of the character key that takes focus on rebind. Nothing sets it except the reset
     * to 0 in deleteCarNo, so the first key is the one focused.
     */
    private int numFocus = 0;
    /**
     * Set by a province tap. It keeps its value after deleteCarNo returns to the province grid,
     * until the next tap replaces it.
     */
    private String carProvince;

    public SelectCarLicenseDialog(@NonNull Context context) {
        super(context, R.style.dialog_base_style);
        this.context = context;
    }

    /**
     * Returns this so calls can chain, e.g. new
     * SelectCarLicenseDialog(ctx).builder().setCarLicenseListener(l).show(). The no-title feature
     * has to be requested before setContentView. Bottom gravity with zero x and y offsets keeps
     * the dialog flush with the bottom edge.
     */
    public SelectCarLicenseDialog builder() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(context).inflate(R.layout.pda_dialog_select_car_license, null);
        viewHolder = new ViewHolder(inflate);

        initProvinceAdp();
        initNumAdp();
        initClickListener();

        setContentView(inflate);
        Window windows = getWindow();
        if (null != windows) {
            windows.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = windows.getAttributes();
            params.x = 0;
            params.y = 0;
            windows.setAttributes(params);
        }
        return this;
    }

    private void initProvinceAdp() {
        viewHolder.rvProvince.setLayoutManager(new GridLayoutManager(context, 7));
        viewHolder.rvProvince.addItemDecoration(new RecyclerSpace(2));
        provinceAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pda_car_province_license, Arrays.asList(CommonUtils.getArrays(R.array.pda_car_province_license))) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, String item) {
                int adapterPosition = helper.getLayoutPosition();
                Button btnSure = helper.getView(R.id.btnCarProvince);
                btnSure.setText(item);

                // Every province tap rebinds the whole grid through notifyDataSetChanged, so this
                // branch moves focus to the tapped button and clears it from the rest.
                if (provinceFocus == adapterPosition) {
                    btnSure.requestFocus();
                } else {
                    btnSure.clearFocus();
                }

                btnSure.setOnClickListener(v -> {
                    provinceFocus = adapterPosition;

                    viewHolder.btnCommit.setVisibility(View.VISIBLE);
                    viewHolder.rvNum.setVisibility(View.VISIBLE);
                    viewHolder.rvProvince.setVisibility(View.GONE);
                    viewHolder.rtCarLicense.setText(item);
                    carProvince = item;

                    // The character grid is also rebound, so its focus state is refreshed as it
                    // appears.
                    provinceAdapter.notifyDataSetChanged();
                    numAdapter.notifyDataSetChanged();
                });
            }
        };

        viewHolder.rvProvince.setAdapter(provinceAdapter);
    }

    private void initNumAdp() {
        final List<String> list = Arrays.asList(CommonUtils.getArrays(R.array.pda_car_num_license));
        viewHolder.rvNum.setLayoutManager(new GridLayoutManager(context, 8));
        numAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pda_car_num_license, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, String item) {
                int adapterPosition = helper.getLayoutPosition();
                TextView btnNum = helper.getView(R.id.btnNum);
                ImageView btnDelete = helper.getView(R.id.btnDelete);

                if (numFocus == adapterPosition) {
                    btnNum.requestFocus();
                } else {
                    btnNum.clearFocus();
                }
                // The last entry of the character array is never typed; its cell shows the delete
                // icon instead of text. With n entries, positions 0 to n-2 are keys and position
                // n-1 is delete.
                btnNum.setVisibility(adapterPosition < list.size() - 1 ? View.VISIBLE : View.GONE);
                btnDelete.setVisibility(adapterPosition == list.size() - 1 ? View.VISIBLE : View.GONE);
                btnNum.setText(item);

                btnNum.setOnClickListener(v -> {
                    // The length check runs before the append, so the display can reach nine
                    // characters. At a length of 8 (the province plus seven), one more tap is
                    // accepted and every later tap is ignored.
                    if (viewHolder.rtCarLicense.getText().toString().length() <= 8) {
                        carNum += item;
                        viewHolder.rtCarLicense.setText(carProvince + carNum);
                    }
                });
                btnDelete.setOnClickListener(v -> {
                    deleteCarNo();
                });
            }
        };

        viewHolder.rvNum.setAdapter(numAdapter);
    }

    private void initClickListener() {
        viewHolder.btnClose.setOnClickListener(v -> dismiss());
        // With no listener set, the button only dismisses, without validating.
        viewHolder.btnCommit.setOnClickListener(v -> {
            if (carLicenseListener != null) {
                String carLicense = viewHolder.rtCarLicense.getText().toString();
                String s = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼]{1}([A-H]|[J-N]|[P-Z]){1}(([(A-H|J-N|P-Z)0-9]{4}[(A-H|J-N|P-Z)0-9挂港澳]{1}$)|([(D|F)]{1}[(A-H|J-N|P-Z)0-9]{1}[0-9]{4}$)|([0-9]{5}[(D|F)]{1}$))";
                if (!RegexUtils.isMatch(s, carLicense)) {
                    MyToastUtils.showErrorToast("车牌号输入错误");
                    return;
                }
                carLicenseListener.commit(carLicense);
            }
            dismiss();
        });
    }

    public SelectCarLicenseDialog setCarLicenseListener(CarLicenseListener listener) {
        this.carLicenseListener = listener;
        return this;
    }

    /**
     * Removes one character per call; for example, the province plus "A12" becomes the province
     * plus "A1". When nothing follows the province, it clears the display, hides commit and the
     * character grid, and shows the province grid again. When both parts are empty, nothing
     * happens.
     */
    private void deleteCarNo() {
        if (!TextUtils.isEmpty(carNum)) {
            carNum = carNum.substring(0, carNum.length() - 1);
            viewHolder.rtCarLicense.setText(carProvince + carNum);
        } else if (!TextUtils.isEmpty(carProvince)) {
            viewHolder.rtCarLicense.setText("");
            numFocus = 0;

            viewHolder.btnCommit.setVisibility(View.GONE);
            viewHolder.rvNum.setVisibility(View.GONE);
            viewHolder.rvProvince.setVisibility(View.VISIBLE);

            provinceAdapter.notifyDataSetChanged();
        }
    }

    public interface CarLicenseListener {
        void commit(String carCode);
    }

    /**
     * Holds the views looked up once in builder(). Every listener reads them through viewHolder,
     * so they are unavailable before builder() runs.
     */
    static class ViewHolder {
        TextView btnCommit;
        RecyclerView rvNum;
        RecyclerView rvProvince;
        RoundText rtCarLicense;
        ImageView btnClose;

        ViewHolder(View view) {
            btnCommit = view.findViewById(R.id.btnCommit);
            rvNum = view.findViewById(R.id.rvNum);
            rvProvince = view.findViewById(R.id.rvProvince);
            rtCarLicense = view.findViewById(R.id.rtCarLicense);
            btnClose = view.findViewById(R.id.btnClose);
        }
    }
}
