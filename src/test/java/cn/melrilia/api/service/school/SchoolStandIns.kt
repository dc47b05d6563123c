package cn.melrilia.api.service.school

import cn.melrilia.stubs.SchoolStubs
import cn.melrilia.stubs.SsoAccount
import cn.melrilia.stubs.StubBuilding
import cn.melrilia.stubs.StubCourse
import cn.melrilia.stubs.StubExam
import cn.melrilia.stubs.StubNetwork
import cn.melrilia.stubs.StubTerm
import cn.melrilia.stubs.TeachingCenterData
import java.time.LocalDate
import org.junit.After
import org.junit.Before

const val SID = "1120240001"
const val PASSWORD = "pa55-word"
val TERM = StubTerm("2024-2025-1", "2024-2025学年第一学期", LocalDate.of(2024, 9, 2))

/** Runs each test against the school stand-ins holding one student's term. */
abstract class SchoolStandIns {
    val school = SchoolStubs(
        SsoAccount(SID, PASSWORD),
        TeachingCenterData(
            terms = listOf(StubTerm("2023-2024-2", "2023-2024学年第二学期", LocalDate.of(2024, 2, 26)), TERM),
            currentTerm = TERM.code,
            courses = mapOf(TERM.code to listOf(StubCourse("100001", "高等数学", "张老师", "1-101", 2, 1, 2, (1..16).toSet()))),
            exams = mapOf(TERM.code to listOf(StubExam("100001", "高等数学", LocalDate.of(2025, 1, 6), "08:00-10:00", "1-205", "12"))),
            buildings = listOf(StubBuilding("01", "一号教学楼", listOf("1-205", "1-101", "1-102")), StubBuilding("02", "二号教学楼", listOf("2-101"))),
            otherClasses = mapOf(TERM.code to listOf(StubCourse("200002", "大学物理", "李老师", "1-102", 2, 5, 6, setOf(2)))),
        ),
    )
    private lateinit var network: StubNetwork

    @Before
    fun startStandIns() {
        // JUnit makes a new instance for each test, so both school and network are fresh each
        // time, and stopStandIns closes the network after the test.
        network = StubNetwork().also { school.startOn(it) }.install()
    }

    @After
    fun stopStandIns() = network.close()
}
