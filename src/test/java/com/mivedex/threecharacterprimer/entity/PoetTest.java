/*
 * Checks that Poet equality follows the name alone and is false against a bare String, and that
 * sorting orders poets by a pinyin key.
 */
package com.mivedex.threecharacterprimer.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PoetTest {

	@Test
	public void equalByNameAndSortedByCompactPinyin() {
		assertEquals(new Poet("李白"), new Poet("李白"));
		assertNotEquals(new Poet("李白"), new Poet("杜甫"));
		assertNotEquals(new Poet("李白"), "李白");

		// The Latin name DUFU ZHI must land between 杜甫 and 李白, among the Chinese names rather than
		// before or after all of them.
		List<Poet> tPoets = new ArrayList<Poet>(Arrays.asList(new Poet("李白"), new Poet("DUFU ZHI"), new Poet("杜甫"), new Poet("白居易")));
		Collections.sort(tPoets);
		List<String> tNames = new ArrayList<String>();
		for (Poet tPoet : tPoets)
			tNames.add(tPoet.getName());
		assertEquals(Arrays.asList("白居易", "杜甫", "DUFU ZHI", "李白"), tNames);
	}
}
