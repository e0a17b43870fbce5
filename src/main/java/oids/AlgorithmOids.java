package oids;

import hf.m_2;

public interface AlgorithmOids
{
	/**
	 * Each constant name repeats its dotted string without the leading "1.3", so oid_14_3_2_26
	 * holds "1.3.14.3.2.26".
	 */
	m_2 oid_14_3_2_2 = new m_2("1.3.14.3.2.2");

	m_2 oid_14_3_2_3 = new m_2("1.3.14.3.2.3");

	m_2 oid_14_3_2_4 = new m_2("1.3.14.3.2.4");

	m_2 oid_14_3_2_6 = new m_2("1.3.14.3.2.6");

	m_2 oid_14_3_2_7 = new m_2("1.3.14.3.2.7");
	
	m_2 oid_14_3_2_8 = new m_2("1.3.14.3.2.8");

	m_2 oid_14_3_2_9 = new m_2("1.3.14.3.2.9");
	
	m_2 oid_14_3_2_17 = new m_2("1.3.14.3.2.17");

	m_2 oid_14_3_2_26 = new m_2("1.3.14.3.2.26");

	m_2 oid_14_3_2_27 = new m_2("1.3.14.3.2.27");

	m_2 oid_14_3_2_29 = new m_2("1.3.14.3.2.29");

	m_2 oid_14_7_2_1_1 = new m_2("1.3.14.7.2.1.1");
}
