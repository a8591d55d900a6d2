package com.elleto.maplefashion.pojo.ao;

import com.elleto.maplefashion.pojo.BasePO;

import lombok.Getter;
import lombok.Setter;

/**
 * Response of login, registration and edit account: the member with its session code.
 */
@Setter
@Getter
public class AccountAO extends CommonAO {

	private static final long serialVersionUID = 1L;

	private Member member;

	@Override
	public String toString() {
		return "AccountAO [member=" + member + ", toString()=" + super.toString() + "]";
	}

	/**
	 * Field names are the XML tags. is_receive has hand-written accessors, because lombok would
	 * name them is_receive() and set_receive().
	 */
	@Setter
	@Getter
	public static class Member extends BasePO {

		private static final long serialVersionUID = 1L;

		private String username;
		private String photo;
		private String phone;
		private String name;
		private String email;
		private String address;
		private Integer province_id;
		private Integer country_id;
		@Getter(lombok.AccessLevel.NONE)
		@Setter(lombok.AccessLevel.NONE)
		private boolean is_receive;
		private String session_code;

		public boolean isIs_receive() {
			return is_receive;
		}

		public void setIs_receive(boolean is_receive) {
			this.is_receive = is_receive;
		}

		@Override
		public String toString() {
			return "Member [username=" + username + ", photo=" + photo + ", phone=" + phone + ", name=" + name
					+ ", email=" + email + ", address=" + address + ", province_id=" + province_id
					+ ", country_id=" + country_id + ", is_receive=" + is_receive + ", session_code="
					+ session_code + "]";
		}
	}
}
