package com.lorrerel.tqauth.lib;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.FutureTask;

import javax.crypto.BadPaddingException;

import org.junit.jupiter.api.Test;

class AES256CipherTest {
	@Test
	void cipher() throws Exception {
		// first use of the class in this JVM: surefire forks one for each test class
		assertNotNull(AES256Cipher.getInstance());
		String key = "0123456789abcdef0123456789abcdef";
		String key2 = "fedcba9876543210fedcba9876543210";
		String enc = AES256Cipher.AES_Encode("order-1|15000", key);
		assertEquals("order-1|15000", AES256Cipher.AES_Decode(enc, key));
		assertThrows(BadPaddingException.class, () -> AES256Cipher.AES_Decode(enc, key2));

		// two threads decoding at once, each with its own key
		String enc2 = AES256Cipher.AES_Encode("order-2|20000", key2);
		FutureTask<Void> other = new FutureTask<>(() -> decodeMany(enc2, key2, "order-2|20000"));
		new Thread(other).start();
		decodeMany(enc, key, "order-1|15000");
		other.get();
	}

	static Void decodeMany(String enc, String key, String text) throws Exception {
		for (int i = 0; i < 20000; i++)
			assertEquals(text, AES256Cipher.AES_Decode(enc, key));
		return null;
	}
}
