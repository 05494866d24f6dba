package com.pririnia.tkd.service;

import com.pririnia.login.model.IdpIcon;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The SAML identity providers configured for single sign-on (table idp_providers).
 */
@Service
@Transactional(readOnly = true)
public class IDPProviderService {

	@Autowired
	private SessionFactory sessionFactory;

	/** The active identity providers by alias, each with the URL that starts its sign-on in this web application. */
	public Map<String, IdpIcon> getMetaDataProviders(HttpServletRequest request, String tenant) {
		List<?> rows = sessionFactory.getCurrentSession()
				.createNativeQuery("SELECT Alias, DisplayName, EntityID FROM idp_providers WHERE Status = 0 ORDER BY Alias").list();
		Map<String, IdpIcon> providers = new LinkedHashMap<>();
		for (Object row : rows) {
			Object[] idp = (Object[]) row;
			providers.put((String) idp[0], new IdpIcon((String) idp[1],
					request.getContextPath() + "/saml/login?idp=" + URLEncoder.encode((String) idp[2], StandardCharsets.UTF_8)));
		}
		return providers;
	}
}
