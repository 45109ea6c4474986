/*
 * Pulls HTML fragments out of a string by plain text search, not by parsing a DOM. A fragment
 * starts where pBegin is found and ends at the close tag that balances it, counting nested "<type"
 * openings against "</type>" closings. extractFirst returns the first such fragment or an empty
 * string. extractAll keeps cutting the input after each match and collects every fragment.
 */
package com.mivedex.framework;

import java.util.Vector;

public class HTMLParser {
	public static String extractFirst(String pContents, String pType, String pBegin) {
		if (pContents != null) {
			String startString = "<" + pType;
			String endString = "</" + pType + ">";
			int startStringLength = startString.length();
			int endStringLength = endString.length();

			int startPos = pContents.indexOf(pBegin);
			if (startPos >= 0) {
				startPos += pBegin.length();
				// Counting starts at 1 because pBegin is taken to be the opening tag itself.
				// Tracing "<div a><div>x</div></div>" with pBegin "<div a>": the count goes 2,
				// then 1, then 0, and the whole string is returned.
				int numberOfOpen = 1;
				int endPos = 0;
				int tempStartPos = 0;
				int tempEndPos = startPos;

				do {
					tempStartPos = pContents.indexOf(startString, tempEndPos);
					tempEndPos = pContents.indexOf(endString, tempEndPos);
					if (tempEndPos < 0) {
						return "";
					} else if ((tempEndPos >= tempStartPos) && (tempStartPos >= 0)) {
						numberOfOpen++;
						tempEndPos = tempStartPos + startStringLength;
					} else {
						numberOfOpen--;
						tempEndPos += endStringLength;
					}
				} while (numberOfOpen > 0);

				// tempEndPos already points just past the matching end tag
				endPos = tempEndPos;

				// The fragment runs from the start of pBegin to just past the balancing close tag.
				return pContents.substring(startPos - pBegin.length(), endPos);
			}
		}

		return "";
	}

	public static Vector<String> extractAll(String pContents, String pType, String pBegin) {
		Vector<String> results = new Vector<String>();

		if (pContents != null) {
			String startString = "<" + pType;
			String endString = "</" + pType + ">";
			int startStringLength = startString.length();
			int endStringLength = endString.length();

			boolean finish = false;

			while (!finish) {
				int startPos = pContents.indexOf(pBegin);
				if (startPos >= 0) {
					startPos += pBegin.length();
					int numberOfOpen = 1;
					int endPos = 0;
					int tempStartPos = 0;
					int tempEndPos = startPos;

					do {
						tempStartPos = pContents.indexOf(startString, tempEndPos);
						tempEndPos = pContents.indexOf(endString, tempEndPos);
						if (tempEndPos < 0) {
							// An unclosed fragment ends the whole scan, and that partial fragment
							// is not added.
							finish = true;
						} else if ((tempEndPos >= tempStartPos) && (tempStartPos >= 0)) {
							numberOfOpen++;
							tempEndPos = tempStartPos + startStringLength;
						} else {
							numberOfOpen--;
							tempEndPos += endStringLength;
						}
					} while ((numberOfOpen > 0) && (!finish));

					if (!finish) {
						// tempEndPos already points just past the matching end tag
						endPos = tempEndPos;
						results.add(pContents.substring(startPos - pBegin.length(), endPos));
						// The remaining search runs on the text after this fragment, so each
						// indexOf(pBegin) finds the next occurrence.
						pContents = pContents.substring(endPos);
					}
				} else {
					finish = true;
				}
			}
		}

		return results;
	}

}
