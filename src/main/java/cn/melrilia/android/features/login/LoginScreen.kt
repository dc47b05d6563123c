package cn.melrilia.android.features.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cn.melrilia.android.features.common.MainController
import cn.melrilia.android.features.common.helper.SimpleErrorDataState
import cn.melrilia.android.features.common.helper.successMessage

/**
 * 登录页：学号与密码。校园登录后接着登录 BIT101；[isCommunityLogin] 时只登录 BIT101（密码或统一身份认证）。
 * 成功后提示并返回上一页，失败信息显示在按钮上方。
 */
@Composable
fun LoginScreen(
    mainController: MainController,
    isCommunityLogin: Boolean,
    vm: LoginViewModel = hiltViewModel(),
) {
    val state by vm.loginState.collectAsState()
    val schoolResult by vm.schoolResult.collectAsState()
    val sid by vm.sid.collectAsState(initial = "")
    var username by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    val loading = state is SimpleErrorDataState.Loading

    // 已登录的学号预先填入
    LaunchedEffect(sid) {
        if (username.isEmpty()) username = sid
    }

    fun finish(message: String) {
        mainController.snackbar(message)
        mainController.navController.popBackStack()
    }

    LaunchedEffect(state) {
        (state as? SimpleErrorDataState.Success)?.let { finish(it.data) }
    }

    val actions = if (isCommunityLogin) {
        listOf(
            LoginAction("BIT101 密码登录") { u, p -> vm.login(u, p, communityOnly = true) },
            LoginAction("统一身份认证登录") { u, p -> vm.login(u, p, communityOnly = true, schoolIdentity = true) },
        )
    } else {
        listOf(LoginAction("登录") { u, p -> vm.login(u, p, communityOnly = false) })
    }

    Column(
        Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(if (isCommunityLogin) "登录 BIT101" else "登录校园账号", style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(
            value = username,
            onValueChange = { username = it; vm.clearResult() },
            label = { Text("学号") },
            singleLine = true,
            enabled = !loading,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth(),
        )
        OutlinedTextField(
            value = password,
            onValueChange = { password = it; vm.clearResult() },
            label = { Text("密码") },
            singleLine = true,
            enabled = !loading,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth(),
        )
        (state as? SimpleErrorDataState.Error)?.let {
            Text(it.message, color = MaterialTheme.colorScheme.error)
        }
        actions.forEach { action ->
            Button(
                onClick = { action.onClick(username, password) },
                enabled = !loading,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(action.label) }
        }
        if (loading) {
            LinearProgressIndicator(Modifier.fillMaxWidth())
            // 校园登录已成功而 BIT101 仍在登录时，可先进入校园
            schoolResult?.let { result ->
                TextButton(onClick = { if (vm.enterCampus()) finish(result.successMessage()) }) {
                    Text("进入校园")
                }
            }
        }
    }
}
