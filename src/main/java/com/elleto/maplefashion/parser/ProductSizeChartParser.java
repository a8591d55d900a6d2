/*
 * Builds a ProductSizeChartAO from size chart XML, in which a size_chart element holds one
 * sizeImage, three language lists of sub-charts and three language model texts. Each en, tc or sc
 * size chart element gets a fresh sub-chart and detail list, filled from topic and detail text and
 * appended on close to the list for its language. Model text is gathered across text chunks into
 * modelText and stored on the chart when the matching model element ends. getResponse returns the
 * result, which receives the chart only when size_chart closes.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.ProductSizeChartAO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ProductSizeChartParser extends MapleBaseParser<ProductSizeChartAO> {

    private static final String TAG = ProductSizeChartParser.class.getSimpleName();

    // Tags
    private static final String TAG_SIZE_CHART = "size_chart";
    private static final String TAG_EN_SIZE_CHART_LIST = "en_size_chart_list";
    private static final String TAG_SC_SIZE_CHART_LIST = "sc_size_chart_list";
    private static final String TAG_TC_SIZE_CHART_LIST = "tc_size_chart_list";
    private static final String TAG_EN_SIZE_CHART = "en_size_chart";
    private static final String TAG_TC_SIZE_CHART = "tc_size_chart";
    private static final String TAG_SC_SIZE_CHART = "sc_size_chart";
    private static final String TAG_TOPIC = "topic";
    private static final String TAG_DETAIL = "detail";
    private static final String TAG_SIZEIMAGE = "sizeImage";
    private static final String TAG_EN_MODEL = "en_model";
    private static final String TAG_TC_MODEL = "tc_model";
    private static final String TAG_SC_MODEL = "sc_model";

    // Boolean Flags
    private boolean isEnSizeChartList = false;
    private boolean isScSizeChartList = false;
    private boolean isTcSizeChartList = false;

    private ProductSizeChartAO productSizeChartAO = new ProductSizeChartAO();
    private ProductSizeChartAO.SizeChart sizeChart;
    private List<ProductSizeChartAO.SizeChart.SubSizeChart> en_size_chart_list;
    private List<ProductSizeChartAO.SizeChart.SubSizeChart> sc_size_chart_list;
    private List<ProductSizeChartAO.SizeChart.SubSizeChart> tc_size_chart_list;
    /**
     * One sub-chart field is shared by all three languages; the closing tag, not the opening one,
     * decides which list it joins.
     */
    private ProductSizeChartAO.SizeChart.SubSizeChart subSizeChart = null;
    private List<String> details;
    /**
     * Text of the model element being read; reset to empty on each model start tag.
     */
    private String modelText = null;

    public ProductSizeChartParser() {
    }

    @Override
    protected void onElementStart(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (localName.equals(TAG_SIZE_CHART)) {
            sizeChart = new ProductSizeChartAO.SizeChart();
        }
        if (localName.equals(TAG_EN_SIZE_CHART_LIST)) {
            en_size_chart_list = new ArrayList<ProductSizeChartAO.SizeChart.SubSizeChart>();
            isEnSizeChartList = true;
        }
        if (localName.equals(TAG_SC_SIZE_CHART_LIST)) {
            sc_size_chart_list = new ArrayList<ProductSizeChartAO.SizeChart.SubSizeChart>();
            isScSizeChartList = true;
        }
        if (localName.equals(TAG_TC_SIZE_CHART_LIST)) {
            tc_size_chart_list = new ArrayList<ProductSizeChartAO.SizeChart.SubSizeChart>();
            isTcSizeChartList = true;
        }
        if (localName.equals(TAG_EN_SIZE_CHART)) {
            subSizeChart = new ProductSizeChartAO.SizeChart.SubSizeChart();
            details = new ArrayList<String>();
        }
        if (localName.equals(TAG_SC_SIZE_CHART)) {
            subSizeChart = new ProductSizeChartAO.SizeChart.SubSizeChart();
            details = new ArrayList<String>();
        }
        if (localName.equals(TAG_TC_SIZE_CHART)) {
            subSizeChart = new ProductSizeChartAO.SizeChart.SubSizeChart();
            details = new ArrayList<String>();
        }
        if (localName.equals(TAG_EN_MODEL)) {
            // Starting from an empty string lets the text handler append without a null check, and
            // stores "" if the element has no text.
            modelText = "";

        }
        if (localName.equals(TAG_TC_MODEL)) {
            modelText = "";

        }
        if (localName.equals(TAG_SC_MODEL)) {
            modelText = "";

        }
    }

    @Override
    protected void onCharacters(char[] ch, int start, int length)
            throws SAXException {
        Log.i(TAG, "mCurrentTag-: " + mCurrentTag);
        if (mCurrentTag.equals(TAG_TOPIC)) {
            // topic and detail need an open sub-chart; each detail text chunk becomes a separate
            // entry in details.
            subSizeChart.setTopic(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_DETAIL)) {
            details.add(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_SIZEIMAGE)) {
            // sizeImage is written to the chart directly, so it must sit inside size_chart.
            sizeChart.setSizeImage(getStringValue(ch, start, length));
        } else if (mCurrentTag.equals(TAG_EN_MODEL)) {
            String text = getStringValue(ch, start, length);
            // A chunk that getStringValue returns as empty becomes a line break, and other chunks
            // are appended as they are. Example: chunks "Height 175cm", "", "Wears M" give "Height
            // 175cm\nWears M".
            if(text.equals("")){
                modelText = modelText + "\n";
            }else{
                modelText = modelText + text;
            }
        } else if (mCurrentTag.equals(TAG_TC_MODEL)) {
            String text = getStringValue(ch, start, length);
            if(text.equals("")){
                modelText = modelText + "\n";
            }else{
                modelText = modelText + text;
            }
        } else if (mCurrentTag.equals(TAG_SC_MODEL)) {
            String text = getStringValue(ch, start, length);
            if(text.equals("")){
                modelText = modelText + "\n";
            }else{
                modelText = modelText + text;
            }
        }
    }

    @Override
    protected void onElementEnd(String uri, String localName, String qName)
            throws SAXException {
        if (localName.equals(TAG_SIZE_CHART)) {
            productSizeChartAO.setSizeChart(sizeChart);
        }
        if (localName.equals(TAG_EN_SIZE_CHART_LIST)) {
            sizeChart.setEn_size_chart_list(en_size_chart_list);
            isEnSizeChartList = false;
        }
        if (localName.equals(TAG_SC_SIZE_CHART_LIST)) {
            sizeChart.setSc_size_chart_list(sc_size_chart_list);
            isScSizeChartList = false;
        }
        if (localName.equals(TAG_TC_SIZE_CHART_LIST)) {
            sizeChart.setTc_size_chart_list(tc_size_chart_list);
            isTcSizeChartList = false;
        }
        if (localName.equals(TAG_EN_SIZE_CHART)) {
            // Hands the details to the sub-chart and adds it to the English list, then clears both
            // fields for the next sub-chart.
            subSizeChart.setDetails(details);
            details = null;
            en_size_chart_list.add(subSizeChart);
            subSizeChart = null;
        }
        if (localName.equals(TAG_SC_SIZE_CHART)) {
            subSizeChart.setDetails(details);
            details = null;
            sc_size_chart_list.add(subSizeChart);
            subSizeChart = null;
        }
        if (localName.equals(TAG_TC_SIZE_CHART)) {
            subSizeChart.setDetails(details);
            details = null;
            tc_size_chart_list.add(subSizeChart);
            subSizeChart = null;
        }
        if (localName.equals(TAG_EN_MODEL)) {
            // Model text is stored only here, after all its chunks have been appended; the three
            // model tags share one buffer that each start tag resets.
            sizeChart.setEn_model(modelText);
        }
        if (localName.equals(TAG_TC_MODEL)) {
            sizeChart.setTc_model(modelText);
        }
        if (localName.equals(TAG_SC_MODEL)) {
            sizeChart.setSc_model(modelText);
        }

    }

    @Override
    protected ProductSizeChartAO getResponse() {
        // Returns the accumulated result; its chart is set only once size_chart has closed.
        return productSizeChartAO;
    }

}
