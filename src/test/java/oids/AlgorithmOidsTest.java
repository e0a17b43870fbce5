/*
 * Checks that each public field of AlgorithmOids holds the OID its name spells: drop four
 * characters, turn underscores into dots, prefix "1.3.", so oid_14_3_2_26 gives 1.3.14.3.2.26.
 */
package oids;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.junit.Test;

public class AlgorithmOidsTest
{
	@Test
	public void eachConstantHoldsTheOidItsNameSpells() throws Exception
	{
		assertEquals("1.3.14.3.2.26", AlgorithmOids.oid_14_3_2_26.getId());
		for (Field f : AlgorithmOids.class.getFields())
			assertEquals("1.3." + f.getName().substring(4).replace('_', '.'), ((ASN1ObjectIdentifier) f.get(null)).getId());
	}
}
