package com.pririnia.login.service;

import com.pririnia.interceptor.TenantContext;
import com.pririnia.itsm.mailrouting.model.SdFixedfiledsPermissions;
import com.pririnia.itsm.mailrouting.model.UserDetails;
import com.pririnia.itsm.mailrouting.model.UserMgmtMaster;
import com.pririnia.login.dao.LoginDAO;
import com.pririnia.security.JwtTokenUtil;
import com.pririnia.tkd.dao.SapphireConstantsInterface;
import com.mivivik.dto.UserStore;
import com.mivivik.exception.DomainException;
import com.mivivik.itsm.dto.RpaAuthenticationDTO;
import com.mivivik.itsm.model.SdServiceReqMaster;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.web.csrf.CsrfToken;
import org.springframework.stereotype.Service;
import org.springframework.web.context.ServletContextAware;
import sapphire.reports.Sapphire;

@Service
public class LoginService implements ServletContextAware, SapphireConstantsInterface {

	private static final Logger LOGGER = LoggerFactory.getLogger("com.mivivik.login");

	private String className = this.getClass().getName();

	private LoginDAO loginDao;

	private Sapphire sapphire;

	private JwtTokenUtil jwtTokenUtil;

	/**
	 * Method used to verify mandatory fields
	 * 
	 * @param problemId
	 *            represents ticket Id
	 * @param loggedUserId
	 *            represents user Id
	 * @return String
	 */
	private String validateMandatoryFields(int problemId, int loggedUserId) {
		LOGGER.trace("{} Executing 'validateMandatoryFields' method", className);
		long startTime = System.currentTimeMillis();
		int isMandatoryMissed = 0;
		String missingField = "0";
		String missingFieldDisplayName = "";
		String missingType = "0";
		LOGGER.debug("{} Validating Mandatory Fields ", className);
		try {
			SdServiceReqMaster ticketFields = loginDao.getSdServiceReqMaster(problemId);
			int isChildOrParent = ticketFields.getParentId();
			String visibilityColumnName = "isVisible";
			if (isChildOrParent != 0) {
				visibilityColumnName = "isVisibleInChildCall";
			}
			List<Integer> listOfAccessIDs;
			if (loggedUserId == ticketFields.getSubmittedBy()) {
				listOfAccessIDs = loginDao.getUserProjectRoles(loggedUserId, ticketFields.getSdProjectMaster().getProjectId());
			} else {
				listOfAccessIDs = loginDao.getNonSubmitterUserRoles(loggedUserId, ticketFields.getSdProjectMaster().getProjectId());
			}
			String fixedFieldsModified = "0";
			if (!listOfAccessIDs.isEmpty()) {
				fixedFieldsModified = loginDao.getFixedFieldPermissionForRole(listOfAccessIDs, ticketFields.getSdProjectMaster().getProjectId());
			}
			if (fixedFieldsModified.equals("0")) {
				listOfAccessIDs.clear();
				listOfAccessIDs.add(0);
			}
			List<SdFixedfiledsPermissions> getFixedFieldDetails = loginDao.getFixedFieldsDetails(ticketFields.getSdProjectMaster().getProjectId(), listOfAccessIDs, visibilityColumnName);
			// over all fixed field access handling with visibility and modify
			for (SdFixedfiledsPermissions fielddetail : getFixedFieldDetails) {
				int isFieldVisible;
				if (isChildOrParent == 0) {
					isFieldVisible = fielddetail.getIsVisible();
				} else {
					isFieldVisible = fielddetail.getIsVisibleInChildCall();
				}
				int isFieldMandatory = fielddetail.getIsMandatory();
				if ((isFieldVisible == 1) && (isFieldMandatory == 1)) {
					switch (fielddetail.getFieldId()) {
					case 1:
						if (ticketFields.getLocationId() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 2:
						if (ticketFields.getDepartmentId() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 3:
						if (ticketFields.getSubmittedThrough() == -2) {
							isMandatoryMissed = 1;
						}
						break;
					case 4:
						if (ticketFields.getAssetNumber() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 5:
						if (ticketFields.getTitle().isEmpty()) {
							isMandatoryMissed = 1;
						}
						break;
					case 6:
						if (ticketFields.getProbDescription().isEmpty()) {
							isMandatoryMissed = 1;
						}
						break;
					case 7:
						if (ticketFields.getCcMailId() == null) {
							isMandatoryMissed = 1;
						} else if (ticketFields.getCcMailId().isEmpty()) {
							isMandatoryMissed = 1;
						}
						break;
					case 8:
						if (ticketFields.getContactNumber() == null) {
							isMandatoryMissed = 1;
						} else if (ticketFields.getContactNumber().isEmpty()) {
							isMandatoryMissed = 1;
						}
						break;
					case 9:
						if (ticketFields.getCategory() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 10:
						if (ticketFields.getSubCategory() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 11:
						if (ticketFields.getSdService().getServiceId() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 13:
						if (ticketFields.getDerivedField1() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 14:
						if (ticketFields.getDerivedField2() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 15:
						if (ticketFields.getDerivedField3() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 31:
						if (ticketFields.getUrgencyId() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 32:
						if (ticketFields.getImpactId() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 33:
						if (ticketFields.getPriority() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 34:
						if (ticketFields.getIncidentType() == 0) {
							isMandatoryMissed = 1;
						}
						break;
					case 43:
						if (ticketFields.getExpectedClosureTime().isEmpty()) {
							isMandatoryMissed = 1;
						}
						break;
					default:
						break;
					}
				}
				if (isMandatoryMissed == 1) {
					missingField = "" + fielddetail.getFieldId();
					break;
				} else {
					missingField = "0";
				}
			}
			// Fetching field display name
			if (!missingField.equals("0")) {
				missingFieldDisplayName = loginDao.getFieldDisplayName(NumberUtils.toInt(missingField), ticketFields.getSdProjectMaster().getProjectId());
				missingType = "0";
			}
			// Find State Id
			int startStateId = loginDao.getStatrState(ticketFields.getSdProjectMaster().getProjectId());
			// if all fixed fields are valid, validating additional fields
			if (isMandatoryMissed == 0) {
				List<Integer> additionalFiledListids = loginDao.getChangeStateAdditionalFiledIds(startStateId, ticketFields.getSdProjectMaster().getProjectId(), ticketFields.getSdService().getServiceId(), ticketFields.getDerivedField1(), ticketFields.getDerivedField2(), ticketFields.getDerivedField3(), ticketFields.getSubCategory(), 0);
				if (additionalFiledListids != null && !additionalFiledListids.isEmpty()) {
					List<Integer> listOfAccessIds = loginDao.getUserProjectRoles(loggedUserId, ticketFields.getSdProjectMaster().getProjectId());
					for (int fieldId : additionalFiledListids) {
						boolean accessFlag = loginDao.getAdditionalFieldAccess(fieldId, listOfAccessIds, startStateId, ticketFields.getParentId(), ticketFields.getSdProjectMaster().getProjectId());
						if (accessFlag) {
							int fieldType = loginDao.getAdditionalFieldType(fieldId);
							int isMandatory = 0;
							if (fieldType != 8 && fieldType != 9 && fieldType != 10) {
								isMandatory = loginDao.getAdditionalFieldAccessPermission(fieldId, startStateId, true, 2);
							}
							if (isMandatory == 1) {
								List data;
								if (fieldType == 13 || fieldType == 18) {
									data = loginDao.getGridAdditionalFieldData(fieldId, problemId);
								} else {
									data = loginDao.getAdditionalFieldData(fieldId, problemId);
								}
								if (data == null || data.isEmpty()) {
									missingField = "" + fieldId;
									isMandatoryMissed = 1;
								} else {
									switch (fieldType) {
									case 2:
									case 6:
									case 12:
										// Select box fields
										String selectBoxData = (String) data.get(0);
										if (selectBoxData.equals("0") || selectBoxData.trim().isEmpty()) {
											isMandatoryMissed = 1;
											missingField = "" + fieldId;
										}
										break;
									case 1:
									case 3:
									case 4:
									case 14:
									case 15:
										String textdata = (String) data.get(0);
										if (textdata.trim().isEmpty()) {
											isMandatoryMissed = 1;
											missingField = "" + fieldId;
										}
										break;
									default:
										LOGGER.debug("default case of access switch");
									}
								}
							}
						}
						if (isMandatoryMissed == 1) {
							break;
						}
					}
				}
				// fetching display name of additional field if it is
				// mandatory
				if (!missingField.trim().equals("0")) {
					missingType = "1";
					List<Object[]> tempList = loginDao.getLimitedAdditionalFields(ticketFields.getSdProjectMaster().getProjectId(), missingField);
					for (Object[] obj : tempList) {
						missingFieldDisplayName = "" + obj[1];
					}
				}
			}
			if (isMandatoryMissed == 0) {
				String questionareId = "";
				String selectedStateID = "-1";
				String qName = "";
				String accessID = loginDao.getUserRoles(loggedUserId, ticketFields.getSdProjectMaster().getProjectId());
				List<Object[]> getselectedStateId = loginDao.getQuestionareData(String.valueOf(ticketFields.getSdProjectMaster().getProjectId()), String.valueOf(startStateId), selectedStateID, 1);
				for (Object[] getListData : getselectedStateId) {
					selectedStateID = getListData[0].toString();
				}
				List<Object[]> getQustionareData;
				if (selectedStateID.trim().equalsIgnoreCase("0")) {
					getQustionareData = loginDao.getQuestionareData(String.valueOf(ticketFields.getSdProjectMaster().getProjectId()), String.valueOf(startStateId), selectedStateID, 2);
				} else {
					getQustionareData = loginDao.getQuestionareData(String.valueOf(ticketFields.getSdProjectMaster().getProjectId()), String.valueOf(startStateId), selectedStateID, 3);
				}
				for (Object[] getQustionareListData : getQustionareData) {
					questionareId = getQustionareListData[0].toString();
					qName = getQustionareListData[1].toString();
				}
				String query = "select  distinct q.QuestionID, q.QID from sd_questionnaire_questions q,"
						+ "sd_questionnaire_questions_details qd1,sd_questionnaire_questions_details qd2,sd_questionnaire_questions_details qd3,sd_questionnaire_questions_details qd4,sd_questionnaire_questions_details qd5,sd_questionnaire_questions_details qd6,sd_questionnaire_questions_details qd7 where q.QID="
						+ questionareId + " and q.Status=0 and q.QuestionID=qd1.QuestionID and q.QuestionID=qd2.QuestionID and q.QuestionID=qd3.QuestionID and"
						+ " q.QuestionID=qd4.QuestionID and q.QuestionID=qd5.QuestionID and q.QuestionID=qd6.QuestionID and q.QuestionID=qd7.QuestionID and qd1.parameterid=1 and qd1.ParameterValue="
						+ ticketFields.getSdService().getServiceId()
						+ " and (if((Select QuestionID from sd_questionnaire_questions_details where QuestionID= qd2.QuestionID and ParameterID=2 limit 1) is NuLL,1,(qd2.parameterid=2 and (qd2.ParameterValue=0 or qd2.ParameterValue="
						+ ticketFields.getCategory() + ")))) and (if((Select QuestionID from sd_questionnaire_questions_details where QuestionID= qd3.QuestionID and ParameterID=3 limit 1) is NuLL,1,(qd3.parameterid=3 "
						+ "and (qd3.ParameterValue=0 or qd3.ParameterValue=" + ticketFields.getSubCategory()
						+ ")))) and (if((Select QuestionID from sd_questionnaire_questions_details where QuestionID= qd4.QuestionID and ParameterID=4 limit 1) is NuLL,1,(qd4.parameterid=4 and (qd4.ParameterValue=0 or qd4.ParameterValue="
						+ ticketFields.getDerivedField1() + ")))) and (if((Select QuestionID from sd_questionnaire_questions_details where QuestionID= qd5.QuestionID and ParameterID=5 limit 1) is NuLL,1,(qd5.parameterid=5 and"
						+ " (qd5.ParameterValue=0 or qd5.ParameterValue=" + ticketFields.getDerivedField2()
						+ ")))) and (if((Select QuestionID from sd_questionnaire_questions_details where QuestionID= qd6.QuestionID and ParameterID=6 limit 1) is NuLL,1,(qd6.parameterid=6 and (qd6.ParameterValue=0 or qd6.ParameterValue="
						+ ticketFields.getDerivedField3()
						+ ")))) and qd7.parameterid=7 and qd7.ParameterValue in(0," + accessID + ") order by q.DisplayOrder";
				if (!questionareId.trim().equalsIgnoreCase("")) {
					List<Object[]> getQuestionareDataOptions = loginDao.getQuestionareDataOptions(query);
					for (Object[] getQuestionareDataOptionsListData : getQuestionareDataOptions) {
						int questionId = (Integer) getQuestionareDataOptionsListData[0];
						int mandatoryFlag = loginDao.getQuestionareMandatoryFlag(getQuestionareDataOptionsListData[0].toString());
						// validating options with mandatory flag is set
						if (mandatoryFlag == 1) {
							Object data = loginDao.getQuestionareOptionsSelectedData(questionareId, String.valueOf(questionId), String.valueOf(problemId));
							if (data == null) {
								isMandatoryMissed = 1;
								missingFieldDisplayName = qName;
								missingType = "2";
								break;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred while verifying mandatory fields in LoginService(validateMandatoryFields) " + e.getMessage(), e);
			throw e;
		}
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
		LOGGER.trace("{} Time taken while executing 'validateMandatoryFields' method is {} milliseconds", className, timeTaken);
		return isMandatoryMissed + "||" + missingFieldDisplayName + "||" + missingType;
	}

	/**
	 * This method provides the accessURL details for sapphire to which single
	 * signon happens
	 * 
	 * @param loggedInUserId
	 *            represents the numeric value of logged in User.
	 * @param request
	 *            represents the data of type HttpServletRequest.
	 * @return the string which contains the accessURL of Sapphire.
	 */
	private String getSapphireAccessUrl(int loggedInUserId, HttpServletRequest request) {
		LOGGER.trace("{} Executing 'getSapphireAccessUrl' method", className);
		long startTime = System.currentTimeMillis();
		String redirectURL = null;
		boolean isSapphireAppsAccess = loginDao.iSapphireAppsAccessible(loggedInUserId);
		LOGGER.debug("{} Access to Sapphire Apps is {}", className, isSapphireAppsAccess?"Enabled":"Disabled");
		if (isSapphireAppsAccess) {
			LOGGER.debug("{} Getting Sapphire Access URL", className);
			HttpSession session = request.getSession(false);
			UserDetails loginUser = loginDao.getUserDetails(loggedInUserId);
			Set<UserMgmtMaster> umdetails = loginUser.getUserMgmtMasters();
			String fullname = "";
			String email = "";
			String phno = "";
			int roleId = 0;
			int locationId = 0;
			int departmentId = 0;
			for (UserMgmtMaster umm : umdetails) {
				fullname = umm.getFullName();
				email = umm.getEmailAddress();
				phno = umm.getCellNo();
				roleId = umm.getAccessId();
				locationId = umm.getLocationId();
				departmentId = umm.getDepartmentId();
			}
		    try {
		    	String locationName = "";
                String departmentName=getDepartmentName(departmentId);
                locationName = getLocationName(locationId);
                String tenant = getRpaTenant();
                String buName = loginDao.getBuName(loggedInUserId);
    			Map<String, Object> params = new HashMap<>(1);
    			params.put("accessId", roleId);
    			String roleName ="" + loginDao.getUniqueValueFromHQLQuery("select accessType from UserMgmtDetails um where um.accessId=:accessId ", params);
    			LOGGER.debug(className + " User:{} has the access type: {}", loginUser.getUserName(), roleName);

    			UserStore encrypted = UserStore.builder().id(UUID.randomUUID().toString()).tenant(tenant).login(loginUser.getUserName()).role(roleName)
    					.firstName(fullname).lastName("").email(email).phoneNo(phno).locale((String) session.getAttribute("LANGUAGE_UNICODE")).roleId(roleId)
    					.token("Token for ecart").department(departmentName)
    					.departmentId("" + departmentId).location(locationName).locationId("" + locationId)
    					.timeZone((String) session.getAttribute("USER_TIMEZONE"))
    					.tenantName(TenantContext.getCurrentTenant())
    					.buName(buName).build();
    			String token = jwtTokenUtil.encryptUserDetails(encrypted);
    			CsrfToken cToken = (CsrfToken) session.getAttribute("org.springframework.security.web.csrf.HttpSessionCsrfTokenRepository.CSRF_TOKEN");
    			String csrfToken = cToken == null ? "" : cToken.getToken();
    			int port = request.getServerPort();
    			String httpScheme = request.getScheme();
    			String cPath = request.getContextPath();
    			String sapphireAppContext = getAppsContextPath();
    			redirectURL = "../"+sapphireAppContext+"/index.html?token="+token+"&isSapphireLogin=yes&csrfToken="+csrfToken+"&tenantDB="+TenantContext.getCurrentTenant()+"&httpScheme="+httpScheme+"&port="+port+"&cPath="+cPath;
    			Map<String, String[]> param = (Map<String, String[]>) session.getAttribute("REQUEST_PARAM_MAP");
    			session.removeAttribute("REQUEST_PARAM_MAP");
    			if (param != null) {
    				redirectURL = param.entrySet().stream().filter(entry -> !"token".equals(entry.getKey()))
    						.map(entry -> "&" + entry.getKey() + "=" + String.join(",", entry.getValue()))
    						.reduce(redirectURL, String::concat);
    			}
    			session.setAttribute("APPS_LOGOUT_REQUIRED", true);
            } catch (DomainException de) {
            	LOGGER.error("Exception occurred while getting Sapphire apps URL in LoginService(getSapphireAccessUrl) " +  de.getMessage(), de);
				
            }
		}
		// the URL carries the user token and the CSRF token, so only its presence is logged
		LOGGER.debug(" Sapphire Apps URL " + (redirectURL == null ? "not available" : "generated"));
		long endTime = System.currentTimeMillis();
		long timeTaken = endTime - startTime;
		LOGGER.trace("{} Time taken while executing 'getSapphireAccessUrl' method is {} milliseconds", className, timeTaken);
		return redirectURL;
	}

	private String getRpaTenant() {
		String tenant = "";
		RpaAuthenticationDTO dto = sapphire.getRpaAuthenticationDetails(TenantContext.getCurrentTenant());
		if (dto != null && dto.getTenantId() != null) {
			tenant = dto.getTenantId();
		}
		return tenant;
	}

}
