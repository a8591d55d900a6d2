/*
 * Stand-in for the shop's CMS server (Maple_CMS), which can't be had: the card payment gateway
 * behind its payment.do. It declines every charge (the order stays unpaid) until a test's own
 * call to setApproving(true); even then it declines a card number that fails the Luhn check or
 * a missing CVV.
 */
package shopserver;

public final class PaymentGateway {

	private volatile boolean approving;

	PaymentGateway() {
	}

	/** Only a test may call this; the server itself never does. */
	public void setApproving(boolean approving) {
		this.approving = approving;
	}

	/** True when the charge of the given amount (in cents) is approved. */
	boolean charge(long amountCents, String cardNo, String cvv) {
		if (!approving || amountCents <= 0 || cardNo == null || cvv == null) {
			return false;
		}
		String digits = cardNo.replace(" ", "").replace("-", "");
		return digits.matches("\\d{12,19}") && cvv.trim().matches("\\d{3,4}") && luhn(digits);
	}

	private static boolean luhn(String digits) {
		int sum = 0;
		boolean twice = false;
		for (int i = digits.length() - 1; i >= 0; i--) {
			int d = digits.charAt(i) - '0';
			if (twice) {
				d *= 2;
				if (d > 9) {
					d -= 9;
				}
			}
			sum += d;
			twice = !twice;
		}
		return sum % 10 == 0;
	}
}
