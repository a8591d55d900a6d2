/*
 * Models the size chart data for a product. The outer CommonAO holds one SizeChart, which stores a
 * size image, model text in three languages, and three separate lists of SubSizeChart rows, one
 * per language. getModel and getSizeChartList choose the copy for the language that the inherited
 * getLanguage() reports, falling back to the English copy for any non-Chinese value. Each
 * SubSizeChart pairs a topic with a list of detail strings.
 */
package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.Constants;
import com.elleto.maplefashion.pojo.BasePO;

import java.util.List;

public class ProductSizeChartAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	private SizeChart sizeChart;

	public SizeChart getSizeChart() {
		return sizeChart;
	}

	public void setSizeChart(SizeChart sizeChart) {
		this.sizeChart = sizeChart;
	}

	@Override
	public String toString() {
		return "ProductSizeChartAO [sizeChart=" + sizeChart + ", toString()=" + super.toString() + "]";
	}

	public static class SizeChart extends BasePO {
		private static final long serialVersionUID = 1L;
		
		private String sizeImage;
		
		private String en_model;
		
		private String tc_model;
		
		private String sc_model;
		
		private List<SubSizeChart> en_size_chart_list;
		
		private List<SubSizeChart> sc_size_chart_list;
		
		private List<SubSizeChart> tc_size_chart_list;

		/**
		 * TranditionalChinese gives tc_model, SimplifiedChinese gives sc_model, and anything else
		 * gives en_model. A null language makes the switch throw NullPointerException, and a null
		 * chosen copy is returned as is, with no fallback to English.
		 */
		public String getModel() {
			String model;
			Constants.Language lan = this.getLanguage();
			switch(lan) {
			case TranditionalChinese:
				model = this.getTc_model();
				break;
			case SimplifiedChinese:
				model = this.getSc_model();
				break;
			default:
				model = this.getEn_model();
			}
			return model;
		}

		public String getSizeImage() {
			return sizeImage;
		}

		public void setSizeImage(String sizeImage) {
			this.sizeImage = sizeImage;
		}

		public String getEn_model() {
			return en_model;
		}

		public void setEn_model(String en_model) {
			this.en_model = en_model;
		}

		public String getTc_model() {
			return tc_model;
		}

		public void setTc_model(String tc_model) {
			this.tc_model = tc_model;
		}

		public String getSc_model() {
			return sc_model;
		}

		public void setSc_model(String sc_model) {
			this.sc_model = sc_model;
		}

		public List<SubSizeChart> getEn_size_chart_list() {
			return en_size_chart_list;
		}

		public void setEn_size_chart_list(List<SubSizeChart> en_size_chart_list) {
			this.en_size_chart_list = en_size_chart_list;
		}

		public List<SubSizeChart> getSc_size_chart_list() {
			return sc_size_chart_list;
		}

		public void setSc_size_chart_list(List<SubSizeChart> sc_size_chart_list) {
			this.sc_size_chart_list = sc_size_chart_list;
		}

		public List<SubSizeChart> getTc_size_chart_list() {
			return tc_size_chart_list;
		}

		public void setTc_size_chart_list(List<SubSizeChart> tc_size_chart_list) {
			this.tc_size_chart_list = tc_size_chart_list;
		}

		/**
		 * Returns the stored list for the chosen language, not a copy, so edits by a caller change
		 * this chart. For example, with SimplifiedChinese it returns sc_size_chart_list even when
		 * that is null and en_size_chart_list is filled.
		 */
		public List<SubSizeChart> getSizeChartList() {
			List<SubSizeChart> sizeChartList;
			Constants.Language lan = this.getLanguage();
			switch(lan) {
			case TranditionalChinese:
				sizeChartList = this.getTc_size_chart_list();
				break;
			case SimplifiedChinese:
				sizeChartList = this.getSc_size_chart_list();
				break;
			default:
				sizeChartList = this.getEn_size_chart_list();
			}
			return sizeChartList;
		}

		@Override
		public String toString() {
			// Prints all three language lists regardless of the current language, expanding each
			// row through SubSizeChart.toString.
			return "SizeChart [sizeImage=" + sizeImage + ", en_model=" + en_model + ", tc_model="
					+ tc_model + ", sc_model=" + sc_model + ", en_size_chart_list=" + en_size_chart_list
					+ ", sc_size_chart_list=" + sc_size_chart_list + ", tc_size_chart_list="
					+ tc_size_chart_list + "]";
		}

		/**
		 * One row of the chart: a heading plus the detail strings shown under it, kept in list
		 * order.
		 */
		public static class SubSizeChart extends BasePO {
			private static final long serialVersionUID = 1L;
			
			private String topic;
			
			private List<String> details;

			public String getTopic() {
				return topic;
			}

			public void setTopic(String topic) {
				this.topic = topic;
			}

			public List<String> getDetails() {
				return details;
			}

			public void setDetails(List<String> details) {
				this.details = details;
			}

			@Override
			public String toString() {
				return "SubSizeChart [topic=" + topic + ", details=" + details + "]";
			}
			
		}
	}

}
