/*
 * Holds the fixed text and icons of a schedule detail dialog as shared composable lambdas, so the
 * same instances are reused on every recomposition. Each field wraps its block with
 * composableLambdaInstance, using the number in its name as the key. It then casts the result to a
 * plain function type whose Composer and Int parameters carry the composition context and change
 * flags. No field holds mutable state.
 */
package cn.melrilia.android.features.schedule.ddl

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the DDL schedule detail dialog.
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$DDLScheduleDetailDialogKt` {
  /**
   * Delete label. The RowScope argument is ignored and only the text is drawn.
   */
  internal val `lambda$149342422`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(149342422, false, @Composable { _: RowScope ->
    Text(text = "删除")
  }) as Function3<RowScope, Composer, Int, Unit>

  /**
   * Cancel label, built the same way as the delete label above.
   */
  internal val `lambda$433327960`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(433327960, false, @Composable { _: RowScope ->
    Text(text = "取消")
  }) as Function3<RowScope, Composer, Int, Unit>

  /**
   * Takes no RowScope, so it fits a slot that passes only Composer and Int. Here it shows the
   * delete confirmation question.
   */
  internal val `lambda$1953319965`: Function2<Composer, Int, Unit> = composableLambdaInstance(1953319965, false, @Composable {
    Text(text = "确认删除吗？")
  }) as Function2<Composer, Int, Unit>

  /**
   * Close label, with the RowScope argument ignored.
   */
  internal val `lambda$-32098159`: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-32098159, false, @Composable { _: RowScope ->
    Text(text = "关闭")
  }) as Function3<RowScope, Composer, Int, Unit>

  /**
   * Vertical padding of 10 dp gives this label extra height. The edit label below uses the same
   * value.
   */
  internal val `lambda$-1207862060`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1207862060, false, @Composable {
    Text(text = "删除", modifier = Modifier.padding(vertical = 10.dp))
  }) as Function2<Composer, Int, Unit>

  /**
   * The icon is sized to AssistChipDefaults.IconSize. Its English content description is what
   * accessibility services read.
   */
  internal val `lambda$2048211415`: Function2<Composer, Int, Unit> = composableLambdaInstance(2048211415, false, @Composable {
    Icon(imageVector = Icons.Filled.Delete, contentDescription = "Delete DDL", modifier =
        Modifier.size(AssistChipDefaults.IconSize))
  }) as Function2<Composer, Int, Unit>

  internal val `lambda$1935599243`: Function2<Composer, Int, Unit> = composableLambdaInstance(1935599243, false, @Composable {
    Text(text = "编辑", modifier = Modifier.padding(vertical = 10.dp))
  }) as Function2<Composer, Int, Unit>

  /**
   * Edit counterpart of the delete icon above, with the same size.
   */
  internal val `lambda$-8950066`: Function2<Composer, Int, Unit> = composableLambdaInstance(-8950066, false, @Composable {
    Icon(imageVector = Icons.Filled.Edit, contentDescription = "Edit DDL", modifier =
        Modifier.size(AssistChipDefaults.IconSize))
  }) as Function2<Composer, Int, Unit>
}
