/*
 * Builds Compose card components for the design system: a bordered container with padding, an
 * approval list row, a mini card and a timeline step for approval phases. Minicard stacks detail
 * rows drawn by the private DetailBlock, then an optional strip of employee chips, then an
 * optional attention informer. Phase measures its own text column with onSizeChanged and keeps
 * that height in remembered state, so its icon-and-line column is drawn only after the first
 * measurement has triggered a recomposition. PhaseType supplies the string resource that Phase
 * shows for each kind of step, and Phase also switches on it to pick icon and colour.
 */
package stg.design.components.components.cards

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.chips.ChipColors
import stg.design.components.components.chips.ChipSizes
import stg.design.components.components.chips.ChipTypes
import stg.design.components.components.chips.SolvatecChips
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.tooltip.SolvatecToolTip
import stg.design.components.extensions.Spacer
import stg.design.components.layouts.SolvatecFlowLayouts
import stg.design.theme.DesignSystemTheme

/**
 * Holds no state; it only groups the card composables so callers write SolvatecCards.Primary,
 * SolvatecCards.Phase and so on.
 */
public object SolvatecCards {

    @Composable
    public fun Primary(
        modifier: Modifier = Modifier,
        values: PaddingValues = PaddingValues(16.dp),
        color: Color = DesignSystemTheme.colors.surface.lightest,
        shape: RoundedCornerShape = RoundedCornerShape(DesignSystemTheme.radius.radius18),
        elevation: Dp = 0.dp,
        content: @Composable () -> Unit,
    ) {
        // The border is fixed at 1dp in the light surface colour; callers can change the fill
        // colour, shape and elevation but not the stroke.
        val stroke = BorderStroke(
            width = 1.dp,
            color = DesignSystemTheme.colors.surface.light
        )
        // The caller's modifier goes on the Card itself, so size and outer spacing set by the
        // caller include the border, while the padding from values is applied to the inner Box.
        Card(
            modifier = modifier,
            shape = shape,
            backgroundColor = color,
            border = stroke,
            elevation = elevation,
        ) {
            // Padding sits inside the Card, so the background and border also cover the padded
            // area around content.
            Box(
                modifier = Modifier.padding(values),
            ) {
                content()
            }
        }

    }


    @Composable
    public fun Approvals(
        requestType: String,
        title: String,
        text: String,
        dateTop: String,
        modifier: Modifier = Modifier,
        divider: Boolean = true,
        onClick: (() -> Unit)? = null,
    ) {
        // Click handling is added only when a callback is given, so a null onClick leaves the row
        // with no ripple and no click semantics.
        val clickableModifier =
            if (onClick != null) Modifier.clickable(onClick = onClick)
            else Modifier
        // The clickable modifier is chained after fillMaxWidth, so the click area spans the full
        // width, including the optional divider. With spacedBy(8dp) and the divider's own 8dp top
        // padding, the gap above the divider is 16dp.
        Column(
            modifier =
                modifier
                    .fillMaxWidth()
                    .then(clickableModifier),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // SpaceBetween places the request type at the start and the date at the end. Each is
            // cut to one line with an ellipsis, and neither has a weight.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    requestType,
                    color = DesignSystemTheme.colors.text.lowContrast,
                    style = DesignSystemTheme.typography.bodyS,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Spacer(width = 8.dp)
                Text(
                    dateTop,
                    color = DesignSystemTheme.colors.text.lowContrast,
                    style = DesignSystemTheme.typography.bodyS,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) gives the title only the width left after the 8dp spacer and the 20dp
                // arrow icon, so the icon stays visible while a long title is ellipsised.
                Text(
                    title,
                    modifier = Modifier.weight(1f),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.paragraphL,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Spacer(width = 8.dp)
                Icon(
                    painterResource(R.drawable.right),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = DesignSystemTheme.colors.surface.extraDark
                )
            }
            Text(
                text,
                color = DesignSystemTheme.colors.text.mediumContrast,
                style = DesignSystemTheme.typography.bodyM,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            if (divider) {
                SolvatecOthers.Divider(
                    modifier = Modifier
                        .padding(top = 8.dp)
                )
            }
        }
    }

    /**
     * The default onEmployeesClick is computed from itemsList. It is the last detail block's
     * onClick, or a no-op when the list is empty. The default button text is read from resources
     * during composition.
     */
    @Composable
    public fun Minicard(
        modifier: Modifier = Modifier,
        itemsList: MiniCardModel.ItemsList = MiniCardModel.ItemsList(emptyList()),
        attentionTexts: List<String> = emptyList(),
        employees: List<MiniCardModel.Employee> = emptyList(),
        isWarning: Boolean = false,
        onAttentionButtonClick: () -> Unit = {},
        onEmployeesClick: () -> Unit = itemsList.items.lastOrNull()?.onClick ?: {},
        buttonText: String = stringResource(R.string.travel_policy_error),
    ) {
        Column(modifier = modifier) {
            // Each block is drawn by DetailBlock, which puts a divider above it. The block's own
            // onClick is passed for both the row and its inner controls.
            itemsList.items.forEach { block ->
                DetailBlock(block = block, onClick = block.onClick)
            }
            // The employee section appears only when there is at least one employee. Its whole
            // area, divider included, calls onEmployeesClick.
            if (employees.isNotEmpty()) {
                Column(Modifier.clickable(onClick = onEmployeesClick)) {
                    SolvatecOthers.Divider()
                    SolvatecFlowLayouts.Row(modifier = Modifier
                        .fillMaxWidth()
                        .background(DesignSystemTheme.colors.surface.white)
                        .padding(16.dp)) {
                        // Valid employees get gray chips and invalid ones red chips. The flow row
                        // wraps chips onto further lines when they do not fit the width.
                        employees.forEach { employee ->
                            SolvatecChips.Primary(
                                colors = if (employee.valid) ChipColors.gray() else ChipColors.red(),
                                sizes = ChipSizes.medium(),
                                type = ChipTypes.round(),
                                text = employee.value,
                            )
                        }
                    }
                }
            }
            // The attention block appears only for a non-empty list. isWarning picks the normal
            // shade, and otherwise the error shade is used. buttonText is passed as the informer's
            // title.
            if (attentionTexts.isNotEmpty()) {
                SolvatecOthers.Divider()
                Box(
                    modifier = Modifier.background(DesignSystemTheme.colors.surface.white),
                    contentAlignment = Alignment.TopStart
                ) {
                    SolvatecInformers.Attention(
                        items = attentionTexts,
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth(),
                        color = if (isWarning) DesignSystemTheme.colors.feedback.normalShade else DesignSystemTheme.colors.feedback.errorShade,
                        onArrowClick = onAttentionButtonClick,
                        title = buttonText,
                    )
                }
            }
        }
    }

    /**
     * index and count place this step in a vertical timeline and decide which connector segments
     * are drawn. For example, with count = 3, index 0 gets no top connector but does get lines
     * below, index 1 gets both, and index 2 gets a top connector and nothing below.
     */
    @Composable
    public fun Phase(
        index: Int,
        count: Int,
        phaseType: PhaseType,
        datePhase: String,
        employee: String,
        comment: String?,
        modifier: Modifier = Modifier,
    ) {
        // Captured here so the pixel height from onSizeChanged can be turned into Dp inside the
        // layout callback.
        val density = LocalDensity.current
        // Height of the text column, used to size the timeline column beside it
        var textColumnHeight: Dp? by remember { mutableStateOf(null) }
        Column(modifier = modifier) {
            // Every step except the first starts with an 8dp line segment, rounded at the bottom,
            // that continues the previous step's connector.
            if (index > 0) {
                Row(
                    modifier = Modifier
                        .width(24.dp)
                        .height(8.dp),
                    Arrangement.Center,
                    Alignment.Top,
                ) {
                    Spacer(
                        modifier = Modifier
                            .width(2.dp)
                            .background(
                                DesignSystemTheme.colors.surface.dark,
                                RoundedCornerShape(
                                    topStart = 0.dp,
                                    topEnd = 0.dp,
                                    bottomEnd = 18.dp,
                                    bottomStart = 18.dp
                                ),
                            )
                    )
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // On the first pass the height is null and no icon column is composed. Once
                // onSizeChanged stores the text height, the column appears at exactly that height.
                // Adding it, plus the 12dp spacing, narrows the text column, which can change its
                // height and cause another measure-and-recompose cycle until the value stops
                // changing.
                textColumnHeight?.let { height ->
                    Column(
                        modifier = Modifier
                            .height(height)
                            .width(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Box(
                            modifier = Modifier.size(24.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // The when covers all four enum constants. Created and Approval share
                            // the success tick, Awaiting shows a warning clock and Decline shows
                            // an error cross.
                            when (phaseType) {
                                PhaseType.Created, PhaseType.Approval -> Icon(
                                    painter = painterResource(R.drawable.ok),
                                    contentDescription = null,
                                    tint = DesignSystemTheme.colors.feedback.success
                                )

                                PhaseType.Awaiting -> Icon(
                                    painter = painterResource(R.drawable.clock_icon),
                                    contentDescription = null,
                                    tint = DesignSystemTheme.colors.feedback.warning
                                )

                                PhaseType.Decline -> Icon(
                                    painter = painterResource(R.drawable.cancel),
                                    contentDescription = null,
                                    tint = DesignSystemTheme.colors.feedback.error
                                )
                            }
                        }
                        // For every step but the last, a line fills the column height left below
                        // the 24dp icon. It is rounded at the top and joins the 24dp segment drawn
                        // after the row.
                        if (index < count - 1) {
                            Spacer(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .width(2.dp)
                                    .background(
                                        DesignSystemTheme.colors.surface.dark,
                                        RoundedCornerShape(
                                            topStart = 18.dp,
                                            topEnd = 18.dp,
                                            bottomEnd = 0.dp,
                                            bottomStart = 0.dp
                                        ),
                                    )
                            )
                        }
                    }
                }
                // onSizeChanged reports pixels and runs after layout. Writing the state here is
                // what triggers the recomposition that shows the icon column.
                Column(
                    modifier = Modifier.onSizeChanged {
                        textColumnHeight = with(density) { it.height.toDp() }
                    },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Created, Approval and Decline format their resource string with datePhase as
                    // an argument. Awaiting uses its string without arguments and is the only kind
                    // shown in the warning colour.
                    Text(
                        text = when (phaseType) {
                            PhaseType.Created, PhaseType.Approval, PhaseType.Decline -> stringResource(
                                phaseType.getStringId(),
                                datePhase
                            )

                            PhaseType.Awaiting -> stringResource(phaseType.getStringId())
                        },
                        color = when (phaseType) {
                            PhaseType.Created, PhaseType.Approval, PhaseType.Decline -> DesignSystemTheme.colors.text.lowContrast
                            PhaseType.Awaiting -> DesignSystemTheme.colors.feedback.warning

                        },
                        style = DesignSystemTheme.typography.bodyM
                    )
                    Spacer(height = 2.dp)
                    Text(
                        text = employee,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.bodyL
                    )
                    // The tooltip appears only when the comment is neither null nor empty, with a
                    // 4dp gap above it.
                    if (!comment.isNullOrEmpty()) {
                        Spacer(height = 4.dp)
                        SolvatecToolTip.ToolTip(
                            modifier = Modifier.fillMaxWidth(),
                            position = SolvatecToolTip.PinPosition.TopStart,
                            body = comment
                        )
                    }
                }
            }
            // Non-last steps end with a 24dp line segment centred in a 24dp-wide row, so it lines
            // up with the icon column above and the next step's top connector.
            if (index < count - 1) {
                Row(
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp),
                    Arrangement.Center,
                    Alignment.Top,
                ) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(2.dp)
                            .background(DesignSystemTheme.colors.surface.dark)
                    )
                }
            }
        }
    }

    /**
     * Draws one row of a Minicard with a divider above it. The whole row, the optional value text
     * and the optional button all invoke the same onClick.
     */
    private
    @Composable
    fun DetailBlock(block: MiniCardModel.ItemsList.DetailBlock, onClick: () -> Unit) {
        Column(modifier = Modifier) {
            SolvatecOthers.Divider()
            Box(modifier = Modifier
                .clickable(onClick = onClick)
                .fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // Padding is applied before height and background, so the lightest background
                // fills only the area inside the 16dp horizontal padding. The row is always 52dp
                // tall.
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .height(52.dp)
                        .background(DesignSystemTheme.colors.surface.lightest),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // weight(1f) lets the title take the space left by the value and button,
                    // pushing them to the end of the row.
                    Text(
                        text = block.title,
                        modifier = Modifier.weight(1f),
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.subtitleM
                    )
                    // The value text appears only when present. Its own clickable calls onClick
                    // again, on top of the clickable Box around the row.
                    block.value?.let {
                        Text(
                            text = it,
                            modifier = Modifier.clickable { onClick() },
                            color = DesignSystemTheme.colors.text.mediumContrast,
                            style = DesignSystemTheme.typography.linkS
                        )
                    }
                    // When isButtonAvailable is set, a small outline button with the add-action
                    // label is shown. It shares the block's onClick.
                    if (block.isButtonAvailable) {
                        SolvatecButtons.Outline(
                            text = stringResource(R.string.add_action),
                            sizes = ButtonSizes.Primary.Small,
                            onClick = onClick
                        )
                    }
                }
            }
        }
    }

    /**
     * Lists the kinds of approval step that Phase can draw. Each constant maps to exactly one
     * string resource through getStringId.
     */
    enum class PhaseType {
        Created,
        Approval,
        Awaiting,
        Decline;

        @StringRes
        fun getStringId(): Int {
            // This when is exhaustive with no else branch, so a new constant will not compile
            // until it gets a string here and branches in Phase's when expressions.
            return when (this) {
                Created -> R.string.created
                Approval -> R.string.approval
                Awaiting -> R.string.awaiting_approval
                Decline -> R.string.decline
            }
        }
    }

}
