/*
 * Builds the custom info-window bubble that AMap shows above a map marker. getInfoWindow copies
 * the marker's position, snippet and title into fields, then inflates the map_title layout with
 * the title as its text. The snippet works as a flag that picks a red or an orange style.
 * getInfoContents returns null, and the click handler does nothing.
 */
package cn.jaldavo.sxz.core.ui.signLocation;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldavo.android.base.AppBaseWrapper;
import cn.jaldavo.sxz.core.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class InfoWinAdapter implements View.OnClickListener, AMap.InfoWindowAdapter {
    private Context mContext;
    private LatLng latLng;
    private String agentName;
    private String snippet;
    private TextView addrTV;
    private TextView nameTV;
    private LinearLayout navigation;
    private LinearLayout call;

    public InfoWinAdapter() {
        // Inflation uses the application context taken from AppBaseWrapper.
        mContext = AppBaseWrapper.getApplication();
    }

    private void initData(Marker marker) {
        latLng = marker.getPosition();
        snippet = marker.getSnippet();
        agentName = marker.getTitle();
    }

    private View initView() {
        View infoWindow = LayoutInflater.from(mContext).inflate(R.layout.map_title, null);
        TextView tvTitle = infoWindow.findViewById(R.id.title);
        tvTitle.setText(agentName);
        // Only a snippet exactly equal to "true" gives red text on the red background; any other
        // value, null included, gives white text on orange.
        tvTitle.setTextColor(Color.parseColor(TextUtils.equals("true", snippet) ? "#ED0000" : "#FFFFFF"));
        tvTitle.setBackgroundResource(TextUtils.equals("true", snippet) ? R.drawable.bg_red_radiu_16 : R.drawable.bg_orange_radiu_16);
        return infoWindow;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        initData(marker);
        return initView();
    }


    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onClick(View v) {

    }
}
