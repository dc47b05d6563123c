package cn.melrilia.stubs

/**
 * Entry point of the school stand-ins: the sign-in server (sso.bit.edu.cn), the WebVPN
 * (webvpn.bit.edu.cn), the teaching centre (jxzxehall.bit.edu.cn, jxzxehallapp.bit.edu.cn) and the
 * course site (lexue.bit.edu.cn), holding the data that the run gives. Start them on a
 * [StubNetwork], then install it:
 *
 *     val school = SchoolStubs(SsoAccount("1120200001", "secret"), data)
 *     val network = StubNetwork().also { school.startOn(it) }.install()
 */
class SchoolStubs(
    account: SsoAccount,
    teaching: TeachingCenterData,
    events: List<StubCalendarEvent> = emptyList(),
) {
    val sso = SsoStub(account)
    val webVpn = WebVpnStub(sso)
    val teachingCenter = TeachingCenterStub(sso, teaching)
    val courseSite = CourseSiteStub(sso, events)

    fun startOn(network: StubNetwork): SchoolStubs = apply {
        network.host("sso.bit.edu.cn", sso)
            .host("webvpn.bit.edu.cn", webVpn)
            .host("jxzxehall.bit.edu.cn", teachingCenter)
            .host("jxzxehallapp.bit.edu.cn", teachingCenter)
            .host("lexue.bit.edu.cn", courseSite)
    }
}
