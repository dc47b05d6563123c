/*
 * Response shape for claims: a bare list of Claim objects.
 */
package cn.melrilia.api.model.http.bit101

import cn.melrilia.api.model.common.Claim

class GetClaimDataModel private constructor() {
    class Response : ArrayList<Claim>()
}
