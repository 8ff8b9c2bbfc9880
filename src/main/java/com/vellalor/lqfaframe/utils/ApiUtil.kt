/*
 * Maps each backend action to a form POST through the private post helper. post turns every
 * parameter into text, adds the saved token as a header when asked, and returns either the OkHttp
 * response or a locally built 503 one. isSuccess treats only a reply code of 1 as success. A
 * single OkHttpClient serves all calls.
 */
package com.vellalor.lqfaframe.utils

import com.peldevo.tour.common.util.SPUtils
import com.vellalor.lqfaframe.constant.Api
import com.vellalor.lqfaframe.constant.SPConstant
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.IOException

/**
 * Blocking calls to the backend (form POSTs); the models run them inside their coroutines. When the
 * system property api.base is set, it replaces the Api.BASE prefix of every URL. A call that gets no
 * answer (no network, refused, timed out) returns a failed response, which the callers' "连接失败"
 * branches take.
 */
object ApiUtil {
    /**
     * One client for every request, so all calls share its connection pool and default timeouts.
     */
    private val client = OkHttpClient()

    /**
     * Only 1 counts as success; any other value, including the default 0 of NormalBean, is a
     * failure.
     */
    fun isSuccess(code: Int) = code == 1

    //token 只存在保存的数据里：退出登录删除后不再发送
    fun setToken(token: String) = SPUtils.put(SPConstant.TOKEN, token)

    /**
     * url is one of the Api constants; FormBody adds every pair, so parameters are sent in the
     * given order and duplicates are kept.
     */
    private fun post(url: String, withToken: Boolean, vararg params: Pair<String, Any>): Response {
        val body = FormBody.Builder()
        // Every value is sent as its toString text; for example, page 2 becomes the form field
        // page=2.
        params.forEach { body.add(it.first, it.second.toString()) }
        // replaceFirst swaps only the first occurrence of Api.BASE, and a URL that does not
        // contain it is sent unchanged even when the property is set.
        val request = Request.Builder()
            .url(System.getProperty("api.base")?.let { url.replaceFirst(Api.BASE, it) } ?: url)
            .post(body.build())
        // The token is read again on every call, so a new setToken applies to the next request;
        // when no token is saved, the header still goes out with the get default.
        if (withToken) request.header("token", SPUtils.get(SPConstant.TOKEN, "") as String)
        // Only IOException is caught; the response from execute is returned open, so the caller
        // has to read or close its body.
        return try {
            client.newCall(request.build()).execute()
        } catch (e: IOException) {
            // OkHttp's Response.Builder.build throws unless request, protocol, code and message
            // are all set, which is why each one is filled here; 503 also makes isSuccessful
            // false.
            Response.Builder().request(request.build()).protocol(Protocol.HTTP_1_1).code(503)
                .message("连接失败").body("".toResponseBody()).build()
        }
    }

    /**=============================== 登录注册  ===============================*/
    fun getCode(phone: String) = post(Api.GET_CODE, false, "phone" to phone)

    /**
     * Like getCode, this call sends no token header.
     */
    fun doLogin(phone: String, code: String) = post(Api.LOGIN, false, "phone" to phone, "code" to code)

    fun getInfo() = post(Api.GET_INFO, true)

    /**=============================== 首页1  ===============================*/
    fun getHome01List(page: Int, limit: Int) = post(Api.HOME01_LIST, true, "page" to page, "limit" to limit)

    fun getHome01DetailDay(id: Int, day: String) = post(Api.HOME01_DETAIL_DAY, true, "id" to id, "day" to day)

    fun getHome01DetailWeek(id: Int, day: String) = post(Api.HOME01_DETAIL_WEEK, true, "id" to id, "day" to day)

    /**=============================== 首页2  ===============================*/
    fun getHome02List(page: Int, limit: Int, ids: String) =
        post(Api.HOME02_LIST, true, "page" to page, "limit" to limit, "ids" to ids)

    fun getHome02DetailDay(id: Int, day: String) = post(Api.HOME02_DETAIL_DAY, true, "id" to id, "day" to day)

    fun getHome02DetailWeek(id: Int, day: String) = post(Api.HOME02_DETAIL_WEEK, true, "id" to id, "day" to day)

    fun getHome02DetailBatch(id: Int, batchId: Int) =
        post(Api.HOME02_DETAIL_BATCH, true, "id" to id, "batch_id" to batchId)

    /**=============================== 首页3  ===============================*/
    fun getHome03List(page: Int, limit: Int, ids: String) =
        post(Api.HOME03_LIST, true, "page" to page, "limit" to limit, "ids" to ids)

    fun getHome03DetailDay(id: Int, day: String) = post(Api.HOME03_DETAIL_DAY, true, "id" to id, "day" to day)

    fun getHome03DetailWeek(id: Int, day: String) = post(Api.HOME03_DETAIL_WEEK, true, "id" to id, "day" to day)

    fun getHome03DetailBatch(id: Int, batchId: Int) =
        post(Api.HOME03_DETAIL_BATCH, true, "id" to id, "batch_id" to batchId)

    /**=============================== 范围选择  ===============================*/
    fun getSelect02Scope() = post(Api.SELECT02_SCOPE, true)

    fun getSelect03Scope() = post(Api.SELECT03_SCOPE, true)

    /**=============================== 设置  ===============================*/
    fun getBatchList(id: Int, page: Int, limit: Int) =
        post(Api.SET_BATCH_LIST, true, "id" to id, "page" to page, "limit" to limit)

    fun getAreaBatchList(id: Int, page: Int, limit: Int) =
        post(Api.AREA_BATCH_LIST, true, "id" to id, "page" to page, "limit" to limit)

    fun getDateDetail(id: Int) = post(Api.SET_DATE_DETAIL, true, "id" to id)

    /**
     * Field names differ from the parameter names: deptId is sent as dept_id, start as start_time
     * and end as end_time.
     */
    fun saveDate(deptId: Int, day: String, start: String, end: String, id: Int) = post(
        Api.SET_DATE_SAVE, true,
        "dept_id" to deptId, "day" to day, "start_time" to start, "end_time" to end, "id" to id
    )

    /**=============================== 其他  ===============================*/
    fun bindRobot(houseId: Int, adminId: Int, code: String) =
        post(Api.BIND_ROBOT, true, "id" to houseId, "admin_id" to adminId, "code" to code)
}
