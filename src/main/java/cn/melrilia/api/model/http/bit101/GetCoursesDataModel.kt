/*
 * Response shape for courses: a bare list of Course objects.
 */
package cn.melrilia.api.model.http.bit101

import cn.melrilia.api.model.common.Course

class GetCoursesDataModel private constructor() {
    class Response : ArrayList<Course>()
}
