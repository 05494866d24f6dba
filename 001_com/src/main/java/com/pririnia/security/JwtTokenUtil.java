package com.pririnia.security;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.pririnia.interceptor.TenantContext;
import com.mivivik.dto.UserStore;
import com.mivivik.exception.DomainException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import org.springframework.stereotype.Component;
import sapphire.reports.Sapphire;

/**
 * Tokens that hand the signed-in user to the Sapphire apps: the user's details as a JWE, encrypted directly with the
 * tenant's AES key so that only the tenant's apps can read it.
 */
@Component
public class JwtTokenUtil {

	public String encryptUserDetails(UserStore user) throws DomainException {
		try {
			String keyText = new String(Files.readAllBytes(Paths.get(Sapphire.getAesPath(TenantContext.getCurrentTenant())))).trim();
			byte[] key = Base64.getDecoder().decode(keyText);
			EncryptionMethod method = key.length == 32 ? EncryptionMethod.A256GCM : key.length == 24 ? EncryptionMethod.A192GCM : EncryptionMethod.A128GCM;
			JWEObject token = new JWEObject(new JWEHeader(JWEAlgorithm.DIR, method), new Payload(user.getClaims()));
			token.encrypt(new DirectEncrypter(key));
			return token.serialize();
		} catch (IOException | JOSEException e) {
			throw new DomainException("Unable to build the Sapphire apps token", e);
		}
	}
}
