/*
 * Declares the attendance backend's HTTP endpoints as a Retrofit service. Each method maps one
 * verb and relative path to a Call whose JSON body Gson turns into the named response model.
 * Nothing is sent until the caller runs execute() or enqueue() on the returned Call, and each Call
 * runs only once. Callers build request bodies themselves as RequestBody objects. Path values are
 * put into the braces and URL-encoded.
 */
package com.cs.createtime.Rest

import com.cs.createtime.Models.ChangePasswordResponce.ChangePasswordList
import com.cs.createtime.Models.CompanyListResponce.CompanyListResponce
import com.cs.createtime.Models.CountryCodesresponce.CountryCodeResponce
import com.cs.createtime.Models.DashboardGetResponce.DashboardGetResponce
import com.cs.createtime.Models.DashboardNew.DashboardNewResponse
import com.cs.createtime.Models.DashbordResponce.DashbordList
import com.cs.createtime.Models.DepartmentResponce.DepartmentResponce
import com.cs.createtime.Models.DomianResponce.DomainResponce
import com.cs.createtime.Models.EmeployeeSelect.SelectEmpID
import com.cs.createtime.Models.EmployeeSearchResponse
import com.cs.createtime.Models.HistoryResponce.HisotryResponce
import com.cs.createtime.Models.LeaveRequestingAccept.LeaveRequestAccept
import com.cs.createtime.Models.LeaveResponce.LeaveInboxResponce
import com.cs.createtime.Models.LeaveStatusResponce.LeaveReaqsteStatus
import com.cs.createtime.Models.LoginResponce.LoginList
import com.cs.createtime.Models.ObjactionInboxResponce.ObjactionInboxResponce
import com.cs.createtime.Models.ObjactionStatusResponce.ObjactionStatusResponce
import com.cs.createtime.Models.ObjactionSubmitResponce.ObjactionSubmitResponce
import com.cs.createtime.Models.ObjectionRequestAccept.ObjectionAccepting
import com.cs.createtime.Models.ProfileResponce.ProfileList
import com.cs.createtime.Models.ReportsResponse
import com.cs.createtime.Models.SiteResponce.SiteResponce
import com.cs.createtime.Models.SubmitLeaveResponce.SubmitLeaveResponce
import com.cs.createtime.Models.leaveTypeResponce.LeaveTypeResponce

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Relative paths have no leading slash, so they are added after the base URL of whichever Retrofit
 * instance creates this interface, ApiClient or ApiClientDomain.
 */
interface APIInterface {
//    login
    @POST ("api/users/login")
    /**
     * A RequestBody parameter skips the Gson converter and is sent unchanged with its own media
     * type.
     */
    fun getLogin(@Body loginRequest: RequestBody): Call<LoginList>

    @GET("api/utility/companies")
    fun getcompany(): Call<CompanyListResponce>

    @POST("api/clients/validateNext")
    fun getdomian(@Body domianRequest: RequestBody): Call<DomainResponce>

    @GET("api/utility/Countries")
    fun getcountrycode(): Call<CountryCodeResponce>

    @POST("api/users/punch")
    fun getdashboard(@Body dashboardRequest: RequestBody): Call<DashbordList>



    /**
     * Retrofit rejects a null path value with IllegalArgumentException when the method is called,
     * so the nullable Int? still needs a non-null argument.
     */
    @GET("api/users/{UserId}/profile")
    fun getprofile(@Path("UserId") userId: Int?): Call<ProfileList>

    @GET("api/users/{empno}/sites")
    fun getdashboardsites(@Path("empno")empno: String?): Call<DashboardGetResponce>

    @POST("api/users/change-password")
    fun getchangepassword(@Body changePasswordRequest: RequestBody): Call<ChangePasswordList>

    @POST("api/users/tracking")
    fun updateLocation(@Body updateLocation: RequestBody): Call<DashbordList>

    @GET("api/Common/AuthorisedEmployees/{EmpNum}/{SelId}")
    fun getempId(@Path ("EmpNum")empn: Int?,@Path ("SelId")selid: Int?): Call<SelectEmpID>

    @GET("api/leave/types")
    fun getleavetype(): Call<LeaveTypeResponce>

    /**
     * Status in the parsed body gives the server's own outcome. On a non-2xx HTTP status Retrofit
     * leaves body() null and puts the content in errorBody().
     */
    @POST("api/leave")
    fun submitleaverequest(@Body submitLeaveRequest: RequestBody): Call<SubmitLeaveResponce>

    @GET("api/leave/{Id}")
    fun getleavestatus(@Path ("Id") id: Int?): Call<LeaveReaqsteStatus>

    @GET("api/users/{empno}/monthly-history")
    fun gethistory(@Path ("empno") empno: String?): Call<HisotryResponce>

    /**
     * Both segments are encoded, so a value containing '/' becomes %2F rather than adding a path
     * level.
     */
    @GET("api/utility/SuggestedEmp/{Id}/{empId}")
    fun employeeSearch( @Path ("Id") id: String?, @Path ("empId") empId: String?): Call<EmployeeSearchResponse>

    @GET("api/utility/sites/{Id}")
    fun getsites(@Path("Id") id: String?): Call<SiteResponce>

    @GET("api/utility/department/{Id}")
    fun getdepartment(@Path("Id") id: String?): Call<DepartmentResponce>

    @POST("api/Objection")
    fun getobjactionrequest(@Body submitObjactionRequest: RequestBody): Call<ObjactionSubmitResponce>

    /**
     * The template's trailing slash stays in the final URL: objectionId "7" gives
     * api/Objection/7/.
     */
    @GET("api/Objection/{ObjectionId}/")
    fun getobjactionstatus(@Path ("ObjectionId") objectionId: String?): Call<ObjactionStatusResponce>

    /**
     * typeheader fills the {Checked} segment as text, while the RequestBody is posted unchanged.
     */
    @POST("api/objection/SaveApprover/{Checked}/")
    fun getObjactionaccepting(@Path ("Checked") typeheader: String?,@Body acceptingObjactionRequest: RequestBody): Call<ObjectionAccepting>

//     Reports
    @POST("api/reports/leave")
    fun getLeaveReports(@Body leaveReportsRequest: RequestBody): Call<ReportsResponse>

    /**
     * All six report calls share ReportsResponse, so the endpoint, not the model type, tells which
     * report was requested.
     */
    @POST("api/reports/objection")
    fun getObjectionReports(@Body objectionReportsRequest: RequestBody): Call<ReportsResponse>

    @POST("api/reports/daily/single")
    fun getDailyReports(@Body dailyReportsRequest: RequestBody): Call<ReportsResponse>

    @POST("api/reports/Monthly/single")
    fun getMonthlyReports(@Body montlyReportsRequest: RequestBody): Call<ReportsResponse>

    @POST("api/reports/mobilecheckinoutreport")
    fun getAppCheckInReports(@Body appcheckReportsRequest: RequestBody): Call<ReportsResponse>

    @POST("api/reports/absentlate")
    fun getAbsentReports(@Body absentReportsRequest: RequestBody): Call<ReportsResponse>

//    Leave Request
    @GET("api/leave/Inbox/{EmpNo}")
    fun getleaveboxrequest(@Path("EmpNo")  empno: String?): Call<LeaveInboxResponce>

    /**
     * The Boolean goes into the path through toString(), so true posts to api/leave/approver/true.
     */
    @POST("api/leave/approver/{IsPaid}")
    fun getleaveaccepting(@Path("IsPaid")  ispaid: Boolean,@Body acceptingLeaveRequest: RequestBody): Call<LeaveRequestAccept>

//    Objection request
    @GET("api/Objection/inbox/{EmpNo}")
    fun getobjectrequest(@Path("EmpNo") empno: String?): Call<ObjactionInboxResponce>

//    dashboard_new
    @GET("api/UserDetails/{EmpNo}")
    fun getDashboardData(@Path("EmpNo") empno: String?): Call<DashboardNewResponse>
}
