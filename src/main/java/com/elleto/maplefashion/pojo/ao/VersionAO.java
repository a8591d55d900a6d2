package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.pojo.BasePO;

import lombok.Getter;
import lombok.Setter;

/**
 * Response of version.do: the latest app version and where to download it.
 */
@Setter
@Getter
public class VersionAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	private Version version;

	@Override
	public String toString() {
		return "VersionAO [version=" + version + ", toString()=" + super.toString() + "]";
	}

	@Setter
	@Getter
	public static class Version extends BasePO {

		private static final long serialVersionUID = 1L;

		private String version_id;
		private String type;
		private String url;
		/** Boxed so lombok names the getter getIs_update(); false until the response says so. */
		private Boolean is_update = false;

		@Override
		public String toString() {
			return "Version [version_id=" + version_id + ", type=" + type + ", url=" + url + ", is_update="
					+ is_update + "]";
		}
	}
}
