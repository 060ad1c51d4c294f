/*
 * Wraps a LineChart that is created and styled once in the constructor, then filled by setData
 * from a JSON response string. setData resets the cached values and x labels, parses the string
 * and, when a "data" object is present, getLineData builds three line series from the three keys
 * chosen by eventType. While building, it records each series' last value and its display name,
 * which getValue1-3 and getDesc1-3 return. Those getters only reflect a response after setData has
 * run. The x-axis labels come only from the first series.
 */
package com.prilania.cysdk.chart;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.prilania.mikephil.charting.charts.LineChart;
import com.prilania.mikephil.charting.components.Legend;
import com.prilania.mikephil.charting.components.XAxis;
import com.prilania.mikephil.charting.data.Entry;
import com.prilania.mikephil.charting.data.LineData;
import com.prilania.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 图表代理类
 */
public class ChartProxy {
    /**
     * Created in the constructor and returned by getLineChart, so callers add this same instance
     * to their layout.
     */
    private LineChart lineChart;
    private String appId;
    private String status;
    /**
     * Last value of each series, reset to 0 at the start of every setData, so a failed or empty
     * parse leaves all three at 0.
     */
    private float latestValue1;
    private float latestValue2;
    private float latestValue3;
    /**
     * Series names, set only inside getLineData; they stay empty until a response with "data" is
     * parsed for an "elem" or "page" eventType.
     */
    private String name1 = "";
    private String name2 = "";
    private String name3 = "";
    /**
     * Must not be null, because getLineData calls equals on it.
     */
    private String eventType;
    /**
     * X-axis labels, filled only from the first series' "time" fields and cleared at the start of
     * every setData.
     */
    ArrayList<String> xAxis = new ArrayList<>();


    public ChartProxy(Context ctx, String eventType) {
        lineChart = new LineChart(ctx);
        this.eventType = eventType;
        setLineChart(lineChart);
    }

    public LineChart getLineChart() {
        return lineChart;
    }

    /**
     * 初始化折线图表
     */
    private void setLineChart(LineChart lineChart) {
        // 设置图表的边框
        lineChart.setDrawBorders(false);
        // 设置右下角的描述
        lineChart.setDescription("");
        // 当图表没有数据时候的文字说明
        lineChart.setNoDataTextDescription("暂无数据");
        lineChart.setDrawGridBackground(false);
        lineChart.setGridBackgroundColor(Color.CYAN);

        // 能否触摸
        lineChart.setTouchEnabled(true);

        // 设置拖拽
        lineChart.setDragEnabled(true);

        // 设置缩放
        lineChart.setScaleEnabled(true);

        // 禁用双指等比缩放
        lineChart.setPinchZoom(false);

        // 设置背景
        lineChart.setBackgroundColor(Color.WHITE);

        // 获取图例
        Legend mLegend = lineChart.getLegend();
        // 设置比例块的位置
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        // 设置图例的形状
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        // 设置图例的大小
        mLegend.setFormSize(15f);
        mLegend.setTextColor(Color.BLUE);
        // 设置动画
        lineChart.animateX(2000);

        // The right axis stays visible but has its grid lines turned off below, so only the left
        // axis draws grid lines.
        lineChart.getAxisRight().setEnabled(true);

        // x轴显示在底部
        lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        // 关闭右边网格
        lineChart.getAxisRight().setDrawGridLines(false);
    }

    /**
     * An empty or null string sets an empty LineData. JSON without "data" leaves lineData null, so
     * the chart is given null data. A JSONException, such as a missing "appid" or "status", is
     * printed and the chart also receives null.
     */
    public void setData(String data) {
        LineData lineData = null;
        latestValue1 = 0f;
        latestValue3 = 0f;
        latestValue2 = 0f;

        // Cleared before parsing so labels from an earlier response do not pile up in front of the
        // new ones.
        xAxis.clear();
        try {
            if (TextUtils.isEmpty(data)) {
                lineData = new LineData(new ArrayList<String>(), new ArrayList<LineDataSet>());
            } else {
                JSONObject json = new JSONObject(data);
                appId = json.getString("appid");
                status = json.getString("status");
                if (json.has("data")) {
                    lineData = getLineData(json);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        lineChart.setData(lineData);
    }

    /**
     * 由返回的json生成图表数据
     *
     * @param json 服务端返回的数据
     * @return 三条折线组成的图表数据
     */
    private LineData getLineData(JSONObject json) throws JSONException {
        ArrayList<Entry> y_dc = new ArrayList<>();
        ArrayList<Entry> y_ec = new ArrayList<>();
        ArrayList<Entry> y_uc = new ArrayList<>();
        float float1,float2,float3;
        JSONObject jsonobj = json.getJSONObject("data");
        JSONArray dc = null, ec = null, uc = null;

        String key1 = "";
        String key2 = "";
        String key3 = "";
        // For any eventType other than "elem" or "page", the keys stay empty strings and the names
        // keep whatever an earlier call set.
        if (eventType.equals("elem")) {
            key1 = "OFF_ANDROID_DC";
            key2 = "OFF_ANDROID_EC";
            key3 = "OFF_ANDROID_UC";
            name1 = "点击用户数";
            name2 = "点击量";
            name3 = "点击帐号数";
        } else if (eventType.equals("page")) {
            key1 = "OFF_ANDROID_DV";
            key2 = "OFF_ANDROID_PV";
            key3 = "OFF_ANDROID_UV";
            name1 = "浏览用户数";
            name2 = "浏览量";
            name3 = "浏览帐号数";
        }

        if (jsonobj.has(key1)) {
            dc = jsonobj.getJSONArray(key1);
        }
        if (jsonobj.has(key2)) {
            ec = jsonobj.getJSONArray(key2);
        }
        if (jsonobj.has(key3)) {
            uc = jsonobj.getJSONArray(key3);
        }

        // Each element must be a JSONObject; its "value" string is parsed with Float.parseFloat,
        // and a missing value counts as 0. For example,
        // [{"time":"10:00","value":"3"},{"time":"11:00","value":"5.7"}] gives entries (3,0) and
        // (5.7,1), labels ["10:00","11:00"], latestValue1 5.7 and getValue1() 5.
        for (int i = 0; dc != null && i < dc.length(); i++) {
            JSONObject obj = (JSONObject) dc.get(i);
            float1 = Float.parseFloat(obj.has("value") ? obj.getString("value") : "0");

            Entry entry = new Entry(float1, i);
            if (i == (dc.length() - 1)) {
                latestValue1 = float1;
            }

            xAxis.add((obj.has("time") ? obj.getString("time") : ""));
            y_dc.add(entry);
        }

        // This series adds no labels, so its point i lines up with the first series' label at
        // index i.
        for (int i = 0; ec != null && i < ec.length(); i++) {
            JSONObject obj = (JSONObject) ec.get(i);
            float2 = Float.parseFloat(obj.has("value") ? obj.getString("value") : "0");
            Entry entry = new Entry(float2, i);

            if (i == (ec.length() - 1)) {
                latestValue2 = float2;
            }
            y_ec.add(entry);
        }

        for (int i = 0; uc != null && i < uc.length(); i++) {
            JSONObject obj = (JSONObject) uc.get(i);
            float3 = Float.parseFloat(obj.has("value") ? obj.getString("value") : "0");

            Entry entry = new Entry(float3, i);
            if (i == (uc.length() - 1)) {
                latestValue3 = float3;
            }
           
            y_uc.add(entry);
        }
        // y轴的数据集合
        LineDataSet mLineDataSet_dc = new LineDataSet(y_dc, name1);
        LineDataSet mLineDataSet_ec = new LineDataSet(y_ec, name2);
        LineDataSet mLineDataSet_uc = new LineDataSet(y_uc, name3);

        mLineDataSet_dc.setColor(Color.parseColor("#00C0BF"));
        mLineDataSet_ec.setColor(Color.parseColor("#F26077"));
        mLineDataSet_uc.setColor(Color.parseColor("#DEAD26"));

        setLineStyle(mLineDataSet_dc);
        setLineStyle(mLineDataSet_ec);
        setLineStyle(mLineDataSet_uc);
  
        // 添加多条线   
        ArrayList<LineDataSet> mLineDataSets = new ArrayList<LineDataSet>(); 
        // The second series is added first, so index 0 of the returned LineData is the name2
        // series, followed by name1 and name3.
        mLineDataSets.add(mLineDataSet_ec);
        mLineDataSets.add(mLineDataSet_dc);
        mLineDataSets.add(mLineDataSet_uc);
        

        // x轴标签与多条线组成图表数据
        LineData mLineData = new LineData(xAxis, mLineDataSets);
        return mLineData;
    }

    /**
     * The int cast drops the fraction toward zero, so 5.7 is returned as 5.
     */
    public int getValue1() {
        return (int) latestValue1;
    }

    public int getValue2() {
        return (int) latestValue2;
    }

    public int getValue3() {
        return (int) latestValue3;
    }
    
    public String getDesc1(){
    	return name1;
    }

    public String getDesc2(){
    	return name2;
    }
    
    public String getDesc3(){
    	return name3;
    }    

    /**
     * Public, so every series built here and any series a caller passes gets the same width,
     * circle, highlight and hidden-value styling.
     */
    public void setLineStyle(LineDataSet mLineDataSet) {
        mLineDataSet.setLineWidth(1.0f); // 线宽
        mLineDataSet.setCircleSize(1f);// 显示的圆形大小
        mLineDataSet.setCircleColor(Color.GREEN);// 圆形的颜色
        mLineDataSet.setDrawHighlightIndicators(true);
        mLineDataSet.setHighLightColor(Color.CYAN); // 高亮的线的颜色
        // 是否显示每个点的具体数值
        mLineDataSet.setDrawValues(false);
        mLineDataSet.setCircleColorHole(Color.YELLOW);
    }
}
