/*
 * Holds ready-built composable lambdas that each draw one fixed piece of dialog UI. Each piece is
 * either a Text with a fixed Chinese label (a delete confirmation prompt, delete, cancel, edit,
 * add to system calendar, close, OK) or a Material Icon sized to AssistChipDefaults.IconSize. Each
 * field is created once by composableLambdaInstance with a constant key, so every read of a field
 * yields that same instance. Fields come in two shapes: (Composer, Int) for slots without a
 * receiver, and (RowScope, Composer, Int) for row-scoped slots. Every body runs the same steps in
 * order: record source information, use the $changed bits and composer.skipping to choose between
 * emitting and skipping, and wrap the emission in a trace span only while tracing is active.
 */
package cn.melrilia.android.features.common.component.schedule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Today
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * As a Kotlin object, its fields are initialised together on first access and then shared by all
 * users, so none of these lambdas captures per-call state. Each body shows only constants.
 */
internal object `ComposableSingletons$CustomScheduleDialogKt` {
    /**
     * The integer key given to composableLambdaInstance also appears in the field name and in the
     * trace call. Keep all three in step when editing, and keep it distinct from every other key
     * in this object. Passing false for tracking fits a body that reads no state and shows only a
     * fixed prompt, "确认删除吗？" (confirm delete?).
     */
    internal val `lambda$2024045949`: (Composer, Int) -> Unit = composableLambdaInstance(
        2024045949,
        false,
        @Composable { composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C42@1576L21:CustomScheduleDialog.kt#8plq2p")
            // The body runs unless the low two bits equal 0b10 and the composer reports it may
            // skip. For example, $changed = 0b10 gives 0b10 and allows a skip; 0b11 or 0 gives a
            // value other than 0b10, so the Text is emitted again.
            if (`$changed` and 0b0011 != 0b0010 || !composer.skipping) {
                // Trace start and end are guarded by the same check, so the span opens only when
                // tracing is active and encloses exactly the emitted element.
                if (isTraceInProgress()) {
                    traceEventStart(2024045949, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$2024045949.<anonymous> (CustomScheduleDialog.kt:42)")
                }
                // Has no modifier, so the text takes its size and style from whatever slot
                // receives this lambda.
                Text(
                    text = "确认删除吗？",
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // On the skip path, the composer must still be moved past this group so that the
                // Text emitted earlier stays in place and later groups stay aligned.
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    /**
     * A row-scoped variant. The RowScope receiver is accepted but unused, and the label is "删除"
     * (delete).
     */
    internal val `lambda$-210522954`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        -210522954,
        false,
        @Composable { it: RowScope, composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C51@1858L10:CustomScheduleDialog.kt#8plq2p")
            // Only bits 0 and 4 are tested here, so the bits for the RowScope argument (bits 1 to
            // 3) never force a re-run. For example, $changed = 0b10110 masks to 0b10000 and may
            // skip; 0b00001 masks to 0b00001 and always runs the body.
            if (`$changed` and 0b10001 != 0b10000 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-210522954, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$-210522954.<anonymous> (CustomScheduleDialog.kt:51)")
                }
                // A plain label with no padding, unlike the non-row variants further down that add
                // 10.dp of vertical padding.
                Text(
                    text = "删除",
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Skipping keeps the previously emitted label and advances past the group, as in
                // the other bodies.
                composer.skipToGroupEnd()
            }
        },
    ) as (RowScope, Composer, Int) -> Unit

    /**
     * Shows "取消" (cancel). Several other fields render this same label under different keys, and
     * each stays a separate instance.
     */
    internal val `lambda$-80658376`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        -80658376,
        false,
        @Composable { it: RowScope, composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C60@2103L10:CustomScheduleDialog.kt#8plq2p")
            // Uses the same 0b10001 mask as the other RowScope bodies; only bits 0 and 4 decide
            // whether skipping is allowed.
            if (`$changed` and 0b10001 != 0b10000 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-80658376, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$-80658376.<anonymous> (CustomScheduleDialog.kt:60)")
                }
                Text(
                    text = "取消",
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (RowScope, Composer, Int) -> Unit

    /**
     * A receiver-less "删除" (delete) label, used where a slot expects (Composer, Int) rather than a
     * RowScope body.
     */
    internal val `lambda$-624525735`: (Composer, Int) -> Unit = composableLambdaInstance(
        -624525735,
        false,
        @Composable { composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C115@4229L152:CustomScheduleDialog.kt#8plq2p")
            // With $changed = 0b10 and a skipping composer, the padded label is left as it was.
            // Any other low-two-bit value redraws it.
            if (`$changed` and 0b0011 != 0b0010 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-624525735, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$-624525735.<anonymous> (CustomScheduleDialog.kt:115)")
                }
                // The 10.dp vertical padding gives this label extra height, unlike the RowScope
                // labels above.
                Text(
                    text = "删除",
                    modifier = Modifier.padding(vertical = 10.dp),
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    /**
     * A delete icon whose contentDescription, "Delete Schedule", is what accessibility services
     * read, since the icon itself carries no text.
     */
    internal val `lambda$1725892252`: (Composer, Int) -> Unit = composableLambdaInstance(
        1725892252,
        false,
        @Composable { composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C121@4489L251:CustomScheduleDialog.kt#8plq2p")
            if (`$changed` and 0b0011 != 0b0010 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(1725892252, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$1725892252.<anonymous> (CustomScheduleDialog.kt:121)")
                }
                // Sizing to AssistChipDefaults.IconSize makes the icon match the size Material 3
                // uses for assist-chip icons.
                Icon(
                    imageVector = Icons.Default.Delete,
                    contentDescription = "Delete Schedule",
                    modifier = Modifier.size(AssistChipDefaults.IconSize),
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    /**
     * The "编辑" (edit) label, with the same 10.dp vertical padding as the delete label.
     */
    internal val `lambda$879777360`: (Composer, Int) -> Unit = composableLambdaInstance(
        879777360,
        false,
        @Composable { composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C142@5486L152:CustomScheduleDialog.kt#8plq2p")
            // The same two-bit skip rule as the other receiver-less bodies applies here.
            if (`$changed` and 0b0011 != 0b0010 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(879777360, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$879777360.<anonymous> (CustomScheduleDialog.kt:142)")
                }
                // The padding value matches the delete and calendar labels, so labels of this
                // shape line up when shown together.
                Text(
                    text = "编辑",
                    modifier = Modifier.padding(vertical = 10.dp),
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    /**
     * The edit icon that goes with the "编辑" label. It has the same chip icon size and an English
     * contentDescription for accessibility.
     */
    internal val `lambda$478665171`: (Composer, Int) -> Unit = composableLambdaInstance(
        478665171,
        false,
        @Composable { composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C148@5746L247:CustomScheduleDialog.kt#8plq2p")
            if (`$changed` and 0b0011 != 0b0010 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(478665171, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$478665171.<anonymous> (CustomScheduleDialog.kt:148)")
                }
                // Icons.Default resolves to the filled icon set imported above, so this draws the
                // filled Edit glyph.
                Icon(
                    imageVector = Icons.Default.Edit,
                    contentDescription = "Edit Schedule",
                    modifier = Modifier.size(AssistChipDefaults.IconSize),
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    /**
     * The "添加到系统日历" (add to system calendar) label, built the same way as the edit and delete
     * labels.
     */
    internal val `lambda$2115136565`: (Composer, Int) -> Unit = composableLambdaInstance(
        2115136565,
        false,
        @Composable { composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C168@6681L145:CustomScheduleDialog.kt#8plq2p")
            if (`$changed` and 0b0011 != 0b0010 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(2115136565, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$2115136565.<anonymous> (CustomScheduleDialog.kt:168)")
                }
                // The label is longer than the others but uses the same padding, so its height
                // matches its neighbours.
                Text(
                    text = "添加到系统日历",
                    modifier = Modifier.padding(vertical = 10.dp),
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    /**
     * The calendar icon for the add-to-system-calendar action, sized like the other chip icons.
     */
    internal val `lambda$987636152`: (Composer, Int) -> Unit = composableLambdaInstance(
        987636152,
        false,
        @Composable { composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C174@6922L249:CustomScheduleDialog.kt#8plq2p")
            if (`$changed` and 0b0011 != 0b0010 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(987636152, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$987636152.<anonymous> (CustomScheduleDialog.kt:174)")
                }
                // Uses the CalendarToday glyph rather than Today; the two are separate imports and
                // draw different icons.
                Icon(
                    imageVector = Icons.Default.CalendarToday,
                    contentDescription = "Add to system calendar",
                    modifier = Modifier.size(AssistChipDefaults.IconSize),
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    /**
     * A row-scoped "关闭" (close) label.
     */
    internal val `lambda$-1549116431`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        -1549116431,
        false,
        @Composable { it: RowScope, composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C188@7381L10:CustomScheduleDialog.kt#8plq2p")
            // Bits 1 to 3 are ignored again, so only the force bit (bit 0) or a non-skipping
            // composer makes this label emit again.
            if (`$changed` and 0b10001 != 0b10000 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-1549116431, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$-1549116431.<anonymous> (CustomScheduleDialog.kt:188)")
                }
                Text(
                    text = "关闭",
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (RowScope, Composer, Int) -> Unit

    /**
     * A row-scoped "确定" (OK) label. Other fields show the same text under their own keys.
     */
    internal val `lambda$247456829`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        247456829,
        false,
        @Composable { it: RowScope, composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C231@8950L10:CustomScheduleDialog.kt#8plq2p")
            // The same 0b10001 test as every RowScope body in this object.
            if (`$changed` and 0b10001 != 0b10000 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(247456829, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$247456829.<anonymous> (CustomScheduleDialog.kt:231)")
                }
                Text(
                    text = "确定",
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (RowScope, Composer, Int) -> Unit

    /**
     * A row-scoped "取消" (cancel) label with its own key.
     */
    internal val `lambda$-1537946433`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        -1537946433,
        false,
        @Composable { it: RowScope, composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C240@9199L10:CustomScheduleDialog.kt#8plq2p")
            if (`$changed` and 0b10001 != 0b10000 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-1537946433, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$-1537946433.<anonymous> (CustomScheduleDialog.kt:240)")
                }
                Text(
                    text = "取消",
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (RowScope, Composer, Int) -> Unit

    /**
     * A row-scoped "确定" (OK) label with its own key.
     */
    internal val `lambda$2016896756`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        2016896756,
        false,
        @Composable { it: RowScope, composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C267@10137L10:CustomScheduleDialog.kt#8plq2p")
            // Masks to 0b10000 when only bit 4 is set, and skips in that case only if
            // composer.skipping is true.
            if (`$changed` and 0b10001 != 0b10000 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(2016896756, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$2016896756.<anonymous> (CustomScheduleDialog.kt:267)")
                }
                Text(
                    text = "确定",
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (RowScope, Composer, Int) -> Unit

    /**
     * A row-scoped "取消" (cancel) label with its own key.
     */
    internal val `lambda$-63686922`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        -63686922,
        false,
        @Composable { it: RowScope, composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C276@10386L10:CustomScheduleDialog.kt#8plq2p")
            if (`$changed` and 0b10001 != 0b10000 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-63686922, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$-63686922.<anonymous> (CustomScheduleDialog.kt:276)")
                }
                Text(
                    text = "取消",
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (RowScope, Composer, Int) -> Unit

    /**
     * A date icon using the Today glyph, described as "Select Date" for accessibility.
     */
    internal val `lambda$-1985581830`: (Composer, Int) -> Unit = composableLambdaInstance(
        -1985581830,
        false,
        @Composable { composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C368@13936L262:CustomScheduleDialog.kt#8plq2p")
            // Follows the two-bit rule: only $changed with low bits 0b10 and a skipping composer
            // leave the icon untouched.
            if (`$changed` and 0b0011 != 0b0010 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-1985581830, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$-1985581830.<anonymous> (CustomScheduleDialog.kt:368)")
                }
                // Uses the same chip icon size as the other icons, so date and time icons line up.
                Icon(
                    imageVector = Icons.Default.Today,
                    contentDescription = "Select Date",
                    modifier = Modifier.size(AssistChipDefaults.IconSize),
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    /**
     * A clock icon described as "Select Time".
     */
    internal val `lambda$778385922`: (Composer, Int) -> Unit = composableLambdaInstance(
        778385922,
        false,
        @Composable { composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C421@16821L265:CustomScheduleDialog.kt#8plq2p")
            if (`$changed` and 0b0011 != 0b0010 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(778385922, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$778385922.<anonymous> (CustomScheduleDialog.kt:421)")
                }
                // The Schedule glyph here is the same one drawn by the next field.
                Icon(
                    imageVector = Icons.Default.Schedule,
                    contentDescription = "Select Time",
                    modifier = Modifier.size(AssistChipDefaults.IconSize),
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    /**
     * Draws an icon identical to the previous field's, but under a different key, so the two are
     * separate instances.
     */
    internal val `lambda$-1862643869`: (Composer, Int) -> Unit = composableLambdaInstance(
        -1862643869,
        false,
        @Composable { composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C394@15352L265:CustomScheduleDialog.kt#8plq2p")
            // Uses the same skip test as the other receiver-less bodies; nothing in the icon
            // depends on input, so skipping never changes what is shown.
            if (`$changed` and 0b0011 != 0b0010 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-1862643869, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$-1862643869.<anonymous> (CustomScheduleDialog.kt:394)")
                }
                Icon(
                    imageVector = Icons.Default.Schedule,
                    contentDescription = "Select Time",
                    modifier = Modifier.size(AssistChipDefaults.IconSize),
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (Composer, Int) -> Unit

    /**
     * A row-scoped "确定" (OK) label.
     */
    internal val `lambda$-1756772690`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        -1756772690,
        false,
        @Composable { it: RowScope, composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C458@18294L10:CustomScheduleDialog.kt#8plq2p")
            // Bits 0 and 4 alone decide whether this body may be skipped.
            if (`$changed` and 0b10001 != 0b10000 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-1756772690, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$-1756772690.<anonymous> (CustomScheduleDialog.kt:458)")
                }
                Text(
                    text = "确定",
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as (RowScope, Composer, Int) -> Unit

    /**
     * A row-scoped "取消" (cancel) label, the last of the labels in this object that share this
     * text.
     */
    internal val `lambda$-1150997908`: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        -1150997908,
        false,
        @Composable { it: RowScope, composer: Composer, `$changed`: Int ->
            sourceInformation(composer, "C463@18418L10:CustomScheduleDialog.kt#8plq2p")
            // For example, $changed = 0b10000 with a skipping composer skips the body; $changed =
            // 0b10001 always emits it.
            if (`$changed` and 0b10001 != 0b10000 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-1150997908, `$changed`, -1, "cn.melrilia.android.features.common.component.schedule.ComposableSingletons$CustomScheduleDialogKt.lambda$-1150997908.<anonymous> (CustomScheduleDialog.kt:463)")
                }
                Text(
                    text = "取消",
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Advances past the group so the cancel label shown earlier stays in place.
                composer.skipToGroupEnd()
            }
        },
    ) as (RowScope, Composer, Int) -> Unit
}
