/*
 * Wraps fixed JSON text in in-memory OkHttp responses and supplies canned payloads for them, so
 * code that parses responses runs without a network. A caller passes one of the string constants
 * to getTestData, which returns a completed Response carrying that text as its body; getErrorData
 * returns the same kind of Response around a fixed failure payload. Each canned success payload
 * shares one envelope, a msg string, a data value and code 1, while the failure payload carries
 * code -1 and no data. Nothing is shared or mutated between calls: every call builds a new
 * Response, and every top-level value here is an immutable string.
 */
package com.vellalor.lqfaframe.test

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

// Builds a fake JSON response so screens can be exercised without a server
fun getTestData(json: String): Response {
    // OkHttp's build() throws IllegalStateException unless request, protocol, code and message are
    // all set, so none of these builder calls can be dropped. The status is 200, so isSuccessful
    // is true, and callers can tell a failure only from the code inside the JSON. message is set
    // to the whole payload, so response.message returns the JSON text too. A ResponseBody can be
    // read only once, which is why each call builds a fresh Response rather than reusing one. The
    // media type string is well formed, so toMediaTypeOrNull gives a non-null type here.
    return Response.Builder().code(200).addHeader("Content-Type", "application/json")
        .body(ResponseBody.create("application/json".toMediaTypeOrNull(), json))
        .message(json)
        .request(Request.Builder().url("http://baidu").get().build())
        .protocol(Protocol.HTTP_2).build()
}

/**
 * Callers get a failure envelope with HTTP status 200, so isSuccessful is still true. Code that
 * checks only the transport status will see success, and code that reads the JSON code field will
 * see -1.
 */
fun getErrorData(): Response {
    // This payload has no data key at all, unlike every success payload below. Any model parsed
    // from it must therefore let data be absent or null.
    val str = "{\"code\":-1,\"msg\":\"请查看网络连接\"}"
    // This builder chain matches getTestData, so the failure payload also ends up both as the body
    // and as the response message. A change to one builder, for example a different header or
    // protocol, has to be copied to the other to keep the two responses alike.
    return Response.Builder().code(200).addHeader("Content-Type", "application/json")
        .body(ResponseBody.create("application/json".toMediaTypeOrNull(), str))
        .message(str)
        .request(Request.Builder().url("http://baidu").get().build())
        .protocol(Protocol.HTTP_2).build()
}

/**
 * Here data is a single object holding one account record. Its role_id is an integer array with
 * one element, and code 1 marks success.
 */
val loginTest = "{\n" +
        "    \"msg\": \"登录成功\",\n" +
        "    \"data\": {\n" +
        "        \"id\": 3,\n" +
        "        \"type\": 2,\n" +
        "        \"account\": \"13000000000\",\n" +
        "        \"token\": \"TOKEN_PLACEHOLDER\",\n" +
        "        \"pid\": 0,\n" +
        "        \"dept_id\": 1,\n" +
        "        \"company_name\": \"A公司\",\n" +
        "        \"name\": \"小A\",\n" +
        "        \"mobile\": \"13000000000\",\n" +
        "        \"address\": \"青岛\",\n" +
        "        \"password\": \"PASSWORD_HASH_PLACEHOLDER\",\n" +
        "        \"num\": 30,\n" +
        "        \"avatar\": \"http://images.example/202009/avatar.jpeg\",\n" +
        "        \"sort\": 9999,\n" +
        "        \"is_valid\": 1,\n" +
        "        \"is_del\": 0,\n" +
        "        \"create_time\": \"2020-09-27 22:47\",\n" +
        "        \"update_time\": \"2020-09-29 10:50\",\n" +
        "        \"is_valid_text\": \"启用\",\n" +
        "        \"role_name\": \"客户账号\",\n" +
        "        \"role_id\": [2]\n" +
        "    },\n" +
        "    \"code\": 1\n" +
        "}"
/**
 * In this payload data is an empty JSON array instead of an object. A parser that expects an
 * object under data has to accept an array or ignore the field.
 */
val getCodeTest = "{\n" +
        "    \"msg\": \"发送成功\",\n" +
        "    \"data\": [],\n" +
        "    \"code\": 1\n" +
        "}"
/**
 * This is a paged list in which count 3 matches the three items in the inner data array and
 * totalPage is 1. Each item's pid_path_id lists ids from the root down to the item itself. For
 * example, "1,3,6,7" ends with the item's own id 7, and the entry before it, 6, equals its pid.
 * pid_path lists names in the same positions. The third item has robot_id null and an empty
 * robot_num_code_text, so list code must handle an item with no robot.
 */
val home03ListTest = "{\n" +
        "    \"msg\": \"查询成功\",\n" +
        "    \"data\": {\n" +
        "        \"count\": 3,\n" +
        "        \"totalPage\": 1,\n" +
        "        \"data\": [{\n" +
        "            \"id\": 7,\n" +
        "            \"admin_id\": 3,\n" +
        "            \"name\": \"A公司 - 1栋\",\n" +
        "            \"pid\": 6,\n" +
        "            \"pid_name\": \"A公司 - 2场\",\n" +
        "            \"pid_path_id\": \"1,3,6,7\",\n" +
        "            \"level\": 3,\n" +
        "            \"robot_id\": \"1\",\n" +
        "            \"pid_path\": \"A公司,A公司 - 1区,A公司 - 2场,A公司 - 1栋\",\n" +
        "            \"sort\": 0,\n" +
        "            \"is_del\": 0,\n" +
        "            \"create_time\": \"2020-09-28 10:14\",\n" +
        "            \"update_time\": \"2020-09-28 14:15\",\n" +
        "            \"no\": null,\n" +
        "            \"robot_num_code_text\": \"a10001\",\n" +
        "            \"rhi_text\": \"\"\n" +
        "        }, {\n" +
        "            \"id\": 16,\n" +
        "            \"admin_id\": 3,\n" +
        "            \"name\": \"A公司 - 2栋\",\n" +
        "            \"pid\": 15,\n" +
        "            \"pid_name\": \"A公司 - 2场\",\n" +
        "            \"pid_path_id\": \"1,4,15,16\",\n" +
        "            \"level\": 3,\n" +
        "            \"robot_id\": \"2\",\n" +
        "            \"pid_path\": \"A公司,A公司 - 2区,A公司 - 2场,A公司 - 2栋\",\n" +
        "            \"sort\": 0,\n" +
        "            \"is_del\": 0,\n" +
        "            \"create_time\": \"2020-10-16 13:47\",\n" +
        "            \"update_time\": \"2020-10-16 13:47\",\n" +
        "            \"no\": null,\n" +
        "            \"robot_num_code_text\": \"a10002\",\n" +
        "            \"rhi_text\": \"\"\n" +
        "        }, {\n" +
        "            \"id\": 17,\n" +
        "            \"admin_id\": 3,\n" +
        "            \"name\": \"A公司 - 2栋2\",\n" +
        "            \"pid\": 15,\n" +
        "            \"pid_name\": \"A公司 - 2场\",\n" +
        "            \"pid_path_id\": \"1,4,15,17\",\n" +
        "            \"level\": 3,\n" +
        "            \"robot_id\": null,\n" +
        "            \"pid_path\": \"A公司,A公司 - 2区,A公司 - 2场,A公司 - 2栋2\",\n" +
        "            \"sort\": 0,\n" +
        "            \"is_del\": 0,\n" +
        "            \"create_time\": \"2020-10-16 19:49\",\n" +
        "            \"update_time\": \"2020-10-16 19:49\",\n" +
        "            \"no\": null,\n" +
        "            \"robot_num_code_text\": \"\",\n" +
        "            \"rhi_text\": \"\"\n" +
        "        }]\n" +
        "    },\n" +
        "    \"code\": 1\n" +
        "}"
/**
 * This is a tree nested through children arrays, where level goes up by one with each depth: 0 at
 * the root, 1 for its children, 2 below them. Leaf nodes leave out the children key entirely
 * rather than sending an empty array, so a parser must treat a missing key as no children. spread
 * is the string "true", not a JSON boolean.
 */
val home03ScopeTest = "{\n" +
        "    \"msg\": \"查询成功\",\n" +
        "    \"data\": [{\n" +
        "        \"id\": 1,\n" +
        "        \"no\": null,\n" +
        "        \"name\": \"A公司\",\n" +
        "        \"pid\": 0,\n" +
        "        \"level\": 0,\n" +
        "        \"spread\": \"true\",\n" +
        "        \"children\": [{\n" +
        "            \"id\": 3,\n" +
        "            \"no\": null,\n" +
        "            \"name\": \"A公司 - 1区\",\n" +
        "            \"pid\": 1,\n" +
        "            \"level\": 1,\n" +
        "            \"spread\": \"true\",\n" +
        "            \"children\": [{\n" +
        "                \"id\": 6,\n" +
        "                \"no\": null,\n" +
        "                \"name\": \"A公司 - 1场\",\n" +
        "                \"pid\": 3,\n" +
        "                \"level\": 2,\n" +
        "                \"spread\": \"true\"\n" +
        "            }]\n" +
        "        }, {\n" +
        "            \"id\": 4,\n" +
        "            \"no\": null,\n" +
        "            \"name\": \"A公司 - 2区\",\n" +
        "            \"pid\": 1,\n" +
        "            \"level\": 1,\n" +
        "            \"spread\": \"true\",\n" +
        "            \"children\": [{\n" +
        "                \"id\": 15,\n" +
        "                \"no\": null,\n" +
        "                \"name\": \"A公司 - 2场\",\n" +
        "                \"pid\": 4,\n" +
        "                \"level\": 2,\n" +
        "                \"spread\": \"true\"\n" +
        "            }, {\n" +
        "                \"id\": 18,\n" +
        "                \"no\": null,\n" +
        "                \"name\": \"A公司 - 2场2\",\n" +
        "                \"pid\": 4,\n" +
        "                \"level\": 2,\n" +
        "                \"spread\": \"true\"\n" +
        "            }]\n" +
        "        }, {\n" +
        "            \"id\": 12,\n" +
        "            \"no\": null,\n" +
        "            \"name\": \"A公司 - 3区\",\n" +
        "            \"pid\": 1,\n" +
        "            \"level\": 1,\n" +
        "            \"spread\": \"true\"\n" +
        "        }, {\n" +
        "            \"id\": 13,\n" +
        "            \"no\": null,\n" +
        "            \"name\": \"A公司 - 4区\",\n" +
        "            \"pid\": 1,\n" +
        "            \"level\": 1,\n" +
        "            \"spread\": \"true\"\n" +
        "        }, {\n" +
        "            \"id\": 14,\n" +
        "            \"no\": null,\n" +
        "            \"name\": \"A公司 - 5区\",\n" +
        "            \"pid\": 1,\n" +
        "            \"level\": 1,\n" +
        "            \"spread\": \"true\"\n" +
        "        }]\n" +
        "    }],\n" +
        "    \"code\": 1\n" +
        "}"
/**
 * data_type, data_time and data_text each hold four entries that line up by index. Each data_text
 * entry is itself a comma-separated string of four numbers, so for example index 0 splits into 33,
 * 65, 22 and 43. today_rhi_text is a number here but a string in home03WeekTest, and data_audio is
 * a string here but an array there. A model shared by both payloads has to accept either type.
 */
val home03DayTest = "{\n" +
        "    \"msg\": \"查询成功\",\n" +
        "    \"data\": {\n" +
        "        \"id\": 7,\n" +
        "        \"admin_id\": 3,\n" +
        "        \"name\": \"A公司 - 1栋\",\n" +
        "        \"pid\": 6,\n" +
        "        \"pid_name\": \"A公司 - 2场\",\n" +
        "        \"pid_path_id\": \"1,3,6,7\",\n" +
        "        \"level\": 3,\n" +
        "        \"robot_id\": \"1\",\n" +
        "        \"pid_path\": \"A公司,A公司 - 1区,A公司 - 2场,A公司 - 1栋\",\n" +
        "        \"sort\": 0,\n" +
        "        \"is_del\": 0,\n" +
        "        \"create_time\": \"2020-09-28 10:14\",\n" +
        "        \"update_time\": \"2020-09-28 14:15\",\n" +
        "        \"no\": null,\n" +
        "        \"today_rhi_text\": 5,\n" +
        "        \"data_type\": [\"呼噜\", \"咳嗽\", \"怪叫\", \"气囊炎\"],\n" +
        "        \"data_time\": [\"1\", \"2\", \"3\", \"4\"],\n" +
        "        \"data_text\": [\"33,65,22,43\", \"33,33,23,21\", \"33,33,77,33\", \"44,22,32,22\"],\n" +
        "        \"data_audio\": \"http://zheshiyinpin\",\n" +
        "        \"robot_num_code_text\": \"a10001\",\n" +
        "        \"path_text\": \"A公司 - 1区 A公司 - 1场 A公司 - 1栋\"\n" +
        "    },\n" +
        "    \"code\": 1\n" +
        "}"
/**
 * data_rhi, data_day and data_text each have seven entries that line up by index, one point per
 * label. All of them are strings, even the numeric ones, so chart code has to convert data_rhi and
 * data_day before plotting.
 */
val home03BatchTest = "{\n" +
        "    \"msg\": \"查询成功\",\n" +
        "    \"data\": {\n" +
        "        \"id\": 7,\n" +
        "        \"admin_id\": 3,\n" +
        "        \"name\": \"A公司 - 1栋\",\n" +
        "        \"pid\": 6,\n" +
        "        \"pid_name\": \"A公司 - 2场\",\n" +
        "        \"pid_path_id\": \"1,3,6,7\",\n" +
        "        \"level\": 3,\n" +
        "        \"robot_id\": \"1\",\n" +
        "        \"pid_path\": \"A公司,A公司 - 1区,A公司 - 2场,A公司 - 1栋\",\n" +
        "        \"sort\": 0,\n" +
        "        \"is_del\": 0,\n" +
        "        \"create_time\": \"2020-09-28 10:14\",\n" +
        "        \"update_time\": \"2020-09-28 14:15\",\n" +
        "        \"no\": null,\n" +
        "        \"data_rhi\": [\"0\", \"0\", \"0\", \"2\", \"0\", \"0\", \"0\"],\n" +
        "        \"data_day\": [\"0\", \"5\", \"10\", \"15\", \"20\", \"25\", \"31\"],\n" +
        "        \"data_text\": [\"09月30日\", \"10月05日\", \"10月10日\", \"10月15日\", \"10月20日\", \"10月25日\", \"10月31日\"],\n" +
        "        \"robot_num_code_text\": \"a10001\",\n" +
        "        \"rhi_text\": \"\",\n" +
        "        \"path_text\": \"A公司 - 1区 A公司 - 1场 A公司 - 1栋\"\n" +
        "    },\n" +
        "    \"code\": 1\n" +
        "}"
/**
 * data_rhi, data_time, data_text and data_audio each hold three entries that line up by index.
 * data_audio holds empty strings, so code that plays audio must handle an entry with no address.
 */
val home03WeekTest = "{\n" +
        "    \"msg\": \"查询成功\",\n" +
        "    \"data\": {\n" +
        "        \"id\": 7,\n" +
        "        \"admin_id\": 3,\n" +
        "        \"name\": \"A公司 - 1栋\",\n" +
        "        \"pid\": 6,\n" +
        "        \"pid_name\": \"A公司 - 2场\",\n" +
        "        \"pid_path_id\": \"1,3,6,7\",\n" +
        "        \"level\": 3,\n" +
        "        \"robot_id\": \"1\",\n" +
        "        \"pid_path\": \"A公司,A公司 - 1区,A公司 - 2场,A公司 - 1栋\",\n" +
        "        \"sort\": 0,\n" +
        "        \"is_del\": 0,\n" +
        "        \"create_time\": \"2020-09-28 10:14\",\n" +
        "        \"update_time\": \"2020-09-28 14:15\",\n" +
        "        \"no\": null,\n" +
        "        \"today_rhi_text\": \"\",\n" +
        "        \"data_rhi\": [\"0\", \"0\", \"0\"],\n" +
        "        \"data_time\": [\"0\", \"1\", \"2\"],\n" +
        "        \"data_text\": [\"周四\", \"周五\", \"周六\"],\n" +
        "        \"data_audio\": [\"\", \"\", \"\"],\n" +
        "        \"robot_num_code_text\": \"a10001\",\n" +
        "        \"path_text\": \"A公司 - 1区 A公司 - 1场 A公司 - 1栋\"\n" +
        "    },\n" +
        "    \"code\": 1\n" +
        "}"
/**
 * count 2 matches the two items in the inner list. start_time and end_time are integers, and each
 * comes with a matching *_text display string. The second item carries exactly the same values as
 * the single record in getDateTest.
 */
val batchListTest = "{\n" +
        "    \"msg\": \"查询成功\",\n" +
        "    \"data\": {\n" +
        "        \"count\": 2,\n" +
        "        \"totalPage\": 1,\n" +
        "        \"data\": [{\n" +
        "            \"id\": 7,\n" +
        "            \"dept_id\": 7,\n" +
        "            \"start_time\": 1604764800,\n" +
        "            \"end_time\": 1606147200,\n" +
        "            \"day\": 16,\n" +
        "            \"is_del\": 0,\n" +
        "            \"create_time\": \"2020-10-23 19:08\",\n" +
        "            \"update_time\": \"2020-10-24 09:55\",\n" +
        "            \"start_time_text\": \"2020-11-08\",\n" +
        "            \"end_time_text\": \"2020-11-24\"\n" +
        "        }, {\n" +
        "            \"id\": 1,\n" +
        "            \"dept_id\": 7,\n" +
        "            \"start_time\": 1601481600,\n" +
        "            \"end_time\": 1604073600,\n" +
        "            \"day\": 31,\n" +
        "            \"is_del\": 0,\n" +
        "            \"create_time\": \"2020-10-16 09:05\",\n" +
        "            \"update_time\": \"2020-10-16 09:05\",\n" +
        "            \"start_time_text\": \"2020-10-01\",\n" +
        "            \"end_time_text\": \"2020-10-31\"\n" +
        "        }]\n" +
        "    },\n" +
        "    \"code\": 1\n" +
        "}"
/**
 * data is one record with the same fields as an item in batchListTest, so both payloads can be
 * parsed with one model.
 */
val getDateTest = "{\n" +
        "    \"msg\": \"日龄详情\",\n" +
        "    \"data\": {\n" +
        "        \"id\": 1,\n" +
        "        \"dept_id\": 7,\n" +
        "        \"start_time\": 1601481600,\n" +
        "        \"end_time\": 1604073600,\n" +
        "        \"day\": 31,\n" +
        "        \"is_del\": 0,\n" +
        "        \"create_time\": \"2020-10-16 09:05\",\n" +
        "        \"update_time\": \"2020-10-16 09:05\",\n" +
        "        \"start_time_text\": \"2020-10-01\",\n" +
        "        \"end_time_text\": \"2020-10-31\"\n" +
        "    },\n" +
        "    \"code\": 1\n" +
        "}"
/**
 * Here data is the boolean true, not an object or an array.
 */
val saveDateTest = "{\n" +
        "    \"msg\": \"操作成功\",\n" +
        "    \"data\": true,\n" +
        "    \"code\": 1\n" +
        "}"
/**
 * count_area_rhi_num ends with a trailing comma. Kotlin's split(",") on "0,0,0,0,0,0," therefore
 * gives seven parts, six "0" values and a final empty string, which a numeric conversion has to
 * skip.
 */
val home02ListTest = "{\n" +
        "    \"msg\": \"查询成功\",\n" +
        "    \"data\": {\n" +
        "        \"count\": 2,\n" +
        "        \"totalPage\": 1,\n" +
        "        \"data\": [{\n" +
        "            \"id\": 6,\n" +
        "            \"admin_id\": 3,\n" +
        "            \"name\": \"A公司 - 1场\",\n" +
        "            \"pid\": 3,\n" +
        "            \"pid_name\": \"A公司 - 1区\",\n" +
        "            \"pid_path_id\": \"1,3,6\",\n" +
        "            \"level\": 2,\n" +
        "            \"robot_id\": null,\n" +
        "            \"pid_path\": \"A公司,A公司 - 1区,A公司 - 1场\",\n" +
        "            \"sort\": 0,\n" +
        "            \"is_del\": 0,\n" +
        "            \"create_time\": \"2020-09-28 10:14\",\n" +
        "            \"update_time\": \"2020-10-16 13:16\",\n" +
        "            \"no\": null,\n" +
        "            \"count_area_rhi_num\": \"0,0,0,0,0,0,\"\n" +
        "        }, {\n" +
        "            \"id\": 20,\n" +
        "            \"admin_id\": 3,\n" +
        "            \"name\": \"A公司 - 1场2\",\n" +
        "            \"pid\": 3,\n" +
        "            \"pid_name\": \"A公司 - 1区\",\n" +
        "            \"pid_path_id\": \"1,3,20\",\n" +
        "            \"level\": 2,\n" +
        "            \"robot_id\": null,\n" +
        "            \"pid_path\": \"A公司,A公司 - 1区,A公司 - 1场2\",\n" +
        "            \"sort\": 0,\n" +
        "            \"is_del\": 0,\n" +
        "            \"create_time\": \"2020-10-25 13:59\",\n" +
        "            \"update_time\": \"2020-10-25 13:59\",\n" +
        "            \"no\": null,\n" +
        "            \"count_area_rhi_num\": \"0,0,0,0,0,0,\"\n" +
        "        }]\n" +
        "    },\n" +
        "    \"code\": 1\n" +
        "}"
/**
 * data_name and data_rhi each hold two entries, and these pair up by index. For example, index 0
 * matches the name "A公司 - 1栋" with the value "5".
 */
val home02DayTest = "{\n" +
        "    \"msg\": \"查询成功\",\n" +
        "    \"data\": {\n" +
        "        \"id\": 6,\n" +
        "        \"admin_id\": 3,\n" +
        "        \"name\": \"A公司 - 1场\",\n" +
        "        \"pid\": 3,\n" +
        "        \"pid_name\": \"A公司 - 1区\",\n" +
        "        \"pid_path_id\": \"1,3,6\",\n" +
        "        \"level\": 2,\n" +
        "        \"robot_id\": null,\n" +
        "        \"pid_path\": \"A公司,A公司 - 1区,A公司 - 1场\",\n" +
        "        \"sort\": 0,\n" +
        "        \"is_del\": 0,\n" +
        "        \"create_time\": \"2020-09-28 10:14\",\n" +
        "        \"update_time\": \"2020-10-16 13:16\",\n" +
        "        \"no\": null,\n" +
        "        \"data_name\": [\"A公司 - 1栋\", \"A公司 - 1栋1\"],\n" +
        "        \"data_rhi\": [\"5\", \"5\"],\n" +
        "        \"path_text\": \"A公司 - 1区 A公司 - 1场\"\n" +
        "    },\n" +
        "    \"code\": 1\n" +
        "}"
val s = "0,1,0,2,3,4,2"
/**
 * Unlike the payloads above, this JSON is built on a single line with no newlines, which a JSON
 * parser accepts the same way. date_date has seven labels. Each data_house string splits into
 * seven numbers, one for each label, so "0,1,0,2,3,4,2" gives 2 at index 3. data_area and
 * data_house each hold six strings.
 */
val home01WeekTest = "{" +
        "\"msg\":\"查询成功\"," +
        "\"data\":{" +
        "\"id\":3," +
        "\"admin_id\":3," +
        "\"name\":\"A公司 - 1区\"," +
        "\"pid\":1," +
        "\"pid_name\":\"A公司\"," +
        "\"pid_path_id\":\"1,3\"," +
        "\"level\":1," +
        "\"robot_id\":null," +
        "\"pid_path\":\"A公司,A公司 - 1区\"," +
        "\"sort\":1,\"is_del\":0," +
        "\"create_time\":\"2020-09-28 10:11\"," +
        "\"update_time\":\"2020-09-28 13:51\"," +
        "\"no\":null,\"date_date\":[" +
        "\"周日\"," +
        "\"周一\"," +
        "\"周二\"," +
        "\"周三\"," +
        "\"周四\"," +
        "\"周五\"," +
        "\"周六\"" +
        "]," +
        "\"data_area\":[\"0,11,0,23,22,88,11\",\"44,1,33,21,38,0,2\",\"0,6,77,8,55,32,11\",\"66,43,25,11,65,23,13\",\"0,1,0,11,3,4,2\",\"23,44,52,6,77,2\"]," +
        "\"data_house\":[\"0,1,0,2,3,4,2\",\"0,1,0,2,3,4,2\",\"0,1,0,2,3,4,2\",\"0,1,0,2,3,4,2\",\"0,1,0,2,3,4,2\",\"0,1,0,2,3,4,2\"]" +
        "}," +
        "\"code\":1}"
