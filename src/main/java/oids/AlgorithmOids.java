/*
 * Holds Bouncy Castle ASN.1 object identifiers, eleven under the 1.3.14.3.2 arc and one under
 * 1.3.14.7.2.1, each named after its arc numbers. As interface fields they are implicitly public
 * static final, so implementing classes or static imports can use them directly, and each is built
 * once when the interface is initialised.
 */
package oids;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface AlgorithmOids
{
	ASN1ObjectIdentifier oid_14_3_2_2 = new ASN1ObjectIdentifier("1.3.14.3.2.2");

	ASN1ObjectIdentifier oid_14_3_2_3 = new ASN1ObjectIdentifier("1.3.14.3.2.3");

	ASN1ObjectIdentifier oid_14_3_2_4 = new ASN1ObjectIdentifier("1.3.14.3.2.4");

	ASN1ObjectIdentifier oid_14_3_2_6 = new ASN1ObjectIdentifier("1.3.14.3.2.6");

	ASN1ObjectIdentifier oid_14_3_2_7 = new ASN1ObjectIdentifier("1.3.14.3.2.7");
	
	ASN1ObjectIdentifier oid_14_3_2_8 = new ASN1ObjectIdentifier("1.3.14.3.2.8");

	ASN1ObjectIdentifier oid_14_3_2_9 = new ASN1ObjectIdentifier("1.3.14.3.2.9");
	
	ASN1ObjectIdentifier oid_14_3_2_17 = new ASN1ObjectIdentifier("1.3.14.3.2.17");

	ASN1ObjectIdentifier oid_14_3_2_26 = new ASN1ObjectIdentifier("1.3.14.3.2.26");

	ASN1ObjectIdentifier oid_14_3_2_27 = new ASN1ObjectIdentifier("1.3.14.3.2.27");

	ASN1ObjectIdentifier oid_14_3_2_29 = new ASN1ObjectIdentifier("1.3.14.3.2.29");

	ASN1ObjectIdentifier oid_14_7_2_1_1 = new ASN1ObjectIdentifier("1.3.14.7.2.1.1");
}
