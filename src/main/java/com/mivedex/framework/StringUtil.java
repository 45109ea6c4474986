/*
 * Validates email and amount strings with regular expressions and formats amounts, using
 * java.util.Currency to set how many decimals are allowed. The amount checks run from strict to
 * loose: isAmount with no currency allows any number of decimals, the currency form caps them, and
 * isAmountForEdit also accepts half-typed input. Null input is always rejected.
 */
package com.mivedex.framework;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil
{
	public static boolean isEmail(String testString)
	{
		boolean isEmail = false;
		if (testString != null)
		{
			String check = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(testString);
			isEmail = matcher.matches();
		}

		return isEmail;
	}

	public static boolean isAmount(String testString)
	{
		boolean isAmount = false;
		if (testString != null)
		{
			// Leading zeros are rejected: "0.50" and "-12" match, while "01" and "1." do not.
			String check = "^(-)?(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d)+)?$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(testString);
			isAmount = matcher.matches();
		}

		return isAmount;
	}

	public static boolean isAmount(String testString, String currency)
	{
		boolean isAmount = false;
		if (testString != null)
		{
			// Decimals are capped at the currency's default fraction digits, so for USD (2) "1.23"
			// matches and "1.234" does not; a currency without decimals, such as JPY, takes none.
			int digits = Currency.getInstance(currency).getDefaultFractionDigits();
			String check = "^(-)?(([1-9]{1}\\d*)|([0]{1}))" + (digits > 0 ? "(\\.(\\d){1," + digits + "})?" : "") + "$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(testString);
			isAmount = matcher.matches();
		}

		return isAmount;
	}

	public static boolean isAmountForEdit(String testString, String currency)
	{
		boolean isAmount = false;
		if (testString != null)
		{
			String check;
			if (Currency.getInstance(currency).getDefaultFractionDigits() > 0)
			{
				// The integer part and the decimals are both optional, so "", "-" and "1." pass
				// while the user is still typing.
				check = "^(-)?(([1-9]{1}\\d*)|([0]{1}))?(\\.(\\d){0," + Currency.getInstance(currency).getDefaultFractionDigits() + "})?$";
			}
			else
			{
				check = "^(-)?(([1-9]{1}\\d*)|([0]{1}))$";
			}

			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(testString);
			isAmount = matcher.matches();
		}

		return isAmount;
	}

	public static String formatAmount(double pAmount, String pCurrency, boolean isForEditable)
	{
		Currency currency = Currency.getInstance(pCurrency);
		NumberFormat tFormat;
		if (isForEditable)
		{
			// Editable output drops grouping and padding, e.g. 1234.5 in USD gives "1234.5" rather
			// than currency text with two fixed decimals.
			tFormat = NumberFormat.getNumberInstance();
			tFormat.setGroupingUsed(false);
			tFormat.setMinimumFractionDigits(0);
		}
		else
		{
			tFormat = NumberFormat.getCurrencyInstance();
			tFormat.setCurrency(currency);
			tFormat.setMinimumFractionDigits(currency.getDefaultFractionDigits());
		}

		tFormat.setMaximumFractionDigits(currency.getDefaultFractionDigits());
		return tFormat.format(pAmount);
	}
}
