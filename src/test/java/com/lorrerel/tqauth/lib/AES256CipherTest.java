package com.lorrerel.tqauth.lib;

import static org.junit.jupiter.api.Assertions.*;

import javax.crypto.BadPaddingException;

import org.junit.jupiter.api.Test;

class AES256CipherTest {
	@Test
	void cipher() throws Exception {
		// first use of the class in this JVM: surefire forks one for each test class
		assertNotNull(AES256Cipher.getInstance());
		String key = "0123456789abcdef0123456789abcdef";
		String enc = AES256Cipher.AES_Encode("order-1|15000", key);
		assertEquals("order-1|15000", AES256Cipher.AES_Decode(enc, key));
		assertThrows(BadPaddingException.class, () -> AES256Cipher.AES_Decode(enc, "fedcba9876543210fedcba9876543210"));
	}
}
