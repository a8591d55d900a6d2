/*
 * Builds a VideoListAO from a video_list document, making one Video per video element.
 * onElementStart opens the list and each Video. onCharacters sets fields on the open Video
 * according to mCurrentTag from MapleBaseParser. onElementEnd appends each Video and finally
 * stores the list on the result. Titles and excerpts come in en, sc and tc versions, and the date
 * is parsed with a fixed pattern.
 */
package com.elleto.maplefashion.parser;

import android.util.Log;

import com.elleto.maplefashion.pojo.ao.VideoListAO;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class VideoListParser extends MapleBaseParser<VideoListAO> {

	private final static String TAG = VideoListParser.class.getSimpleName();

	private static final String TAG_VIDEO_LIST = "video_list";
	private static final String TAG_VIDEO = "video";
	private static final String TAG_ID = "id";
	private static final String TAG_EN_TITLE = "en_title";
	private static final String TAG_SC_TITLE = "sc_title";
	private static final String TAG_TC_TITLE = "tc_title";
	private static final String TAG_DATE = "date";
	private static final String TAG_EN_EXCERPT = "en_excerpt";
	private static final String TAG_SC_EXCERPT = "sc_excerpt";
	private static final String TAG_TC_EXCERPT = "tc_excerpt";
	private static final String TAG_LINK = "link";
	private static final String TAG_THUMBNAIL = "thumbnail";

	/**
	 * Created with the parser and filled in place; getResponse returns this same instance.
	 */
	private VideoListAO videoListAO = new VideoListAO();
	private List<VideoListAO.Video> videoList = null;
	/**
	 * Video being filled; it is non-null only between a video start tag and its end tag.
	 */
	private VideoListAO.Video video = null;

	@Override
	protected void onElementStart(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (localName.equals(TAG_VIDEO_LIST)) {
			videoList = new ArrayList<VideoListAO.Video>();
		}
		if (localName.equals(TAG_VIDEO)) {
			video = new VideoListAO.Video();
		}

	}

	@Override
	protected void onCharacters(char[] ch, int start, int length) throws SAXException {

		Log.i(TAG, "mCurrentTag-: " + mCurrentTag);

		if (mCurrentTag.equals(TAG_ID)) {
			video.setId(getIntValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_EN_TITLE)) {
			video.setEn_title(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SC_TITLE)) {
			video.setSc_title(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TC_TITLE)) {
			video.setTc_title(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_DATE)) {
			// The date text goes to the base helper getDateValue with the pattern "yyyy-MM-dd
			// HH:mm:ss", where HH means a 24-hour clock.
			video.setDate(getDateValue(ch, start, length, "yyyy-MM-dd HH:mm:ss"));
		} else if (mCurrentTag.equals(TAG_EN_EXCERPT)) {
			video.setEn_excerpt(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_SC_EXCERPT)) {
			video.setSc_excerpt(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_TC_EXCERPT)) {
			video.setTc_excerpt(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_LINK)) {
			video.setLink(getStringValue(ch, start, length));
		} else if (mCurrentTag.equals(TAG_THUMBNAIL)) {
			// Set straight from each chunk, with no buffer between the start and end tags.
			video.setThumbnail(getStringValue(ch, start, length));
		}

	}

	@Override
	protected void onElementEnd(String uri, String localName, String qName) throws SAXException {

		if (localName.equals(TAG_VIDEO_LIST)) {
			videoListAO.setVideoList(videoList);
			// After handover, the result holds the list and this working field is cleared.
			videoList = null;
		}
		if (localName.equals(TAG_VIDEO)) {
			// video must sit inside video_list, because videoList is created only when that
			// element starts and is null again after it ends.
			videoList.add(video);
			video = null;
		}

	}

	@Override
	protected VideoListAO getResponse() {
		return videoListAO;
	}

}
