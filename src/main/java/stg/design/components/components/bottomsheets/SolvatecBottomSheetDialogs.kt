package stg.design.components.components.bottomsheets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldDefaults
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import stg.design.components.R
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.theme.DesignSystemTheme

/**
 * Every preset here except Scaffold goes through BottomSheetDialogImpl. The presets round only the
 * top corners with radius18 and keep the bottom corners at 0dp, so the sheet sits flush on the
 * bottom edge. InformationSheet passes an empty onDismissRequest, so any dismissal it sees calls
 * nothing.
 */
object SolvatecBottomSheetDialogs {
    /**
     * Modal puede ser utilizado cuando la intención es mostrar un mensaje, dejar un
     * valor o tomar una decisión sin cerrar la actividad actual,
     * por ejemplo: seleccionar la fecha de un evento.
     * Cuando la intención es desplegar un menú, recomendamos el uso de un Bottom Sheet.
     * @param onDismissRequest Indica un evento al ocultar el Bottom Sheet Dialog
     * @param values El espaciado que tendrá el modal
     * @param content El contenido del Bottom Sheet Dialog
     */
    @Composable fun Modal(
        onDismissRequest: () -> Unit,
        values: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
        content: @Composable () -> Unit
    ) = BottomSheetDialogImpl(
        onDismissRequest = onDismissRequest,
        colors = SolvatecBottomSheetDialogsColors.primary(),
        shape = RoundedCornerShape(
            topStart = DesignSystemTheme.radius.radius18,
            topEnd = DesignSystemTheme.radius.radius18,
            bottomStart = CornerSize(0.dp),
            bottomEnd = CornerSize(0.dp)
        ),
        values = values,
        properties = SolvatecBottomSheetDialogsProperties.modal(),
        navigationBarProperties = SolvatecBottomSheetDialogsNavigationBarProperties.primary(),
        behaviorProperties = SolvatecBottomSheetDialogsBehaviorProperties.modal(),
        content = content
    )

    /**
     * Sheet es utilizado para explicar información recursos de una aplicación.
     * Además, ofrece las opciones para continuar o cerrar el Sheet.
     * Es recomendable no utilizar muchos Buttons en caso de que la información sea muy extensa
     * para que todos los términos de ofrezcan claridad.
     * @param content El contenido del Bottom Sheet Dialog
     */
    @Composable fun InformationSheet(
        content: @Composable () -> Unit
    ) = BottomSheetDialogImpl(
        onDismissRequest = {},
        colors = SolvatecBottomSheetDialogsColors.primary(),
        shape = RoundedCornerShape(
            topStart = DesignSystemTheme.radius.radius18,
            topEnd = DesignSystemTheme.radius.radius18,
            bottomStart = CornerSize(0.dp),
            bottomEnd = CornerSize(0.dp)
        ),
        values = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
        properties = SolvatecBottomSheetDialogsProperties.sheet(),
        navigationBarProperties = SolvatecBottomSheetDialogsNavigationBarProperties.primary(),
        behaviorProperties = SolvatecBottomSheetDialogsBehaviorProperties.sheet(),
        content = content
    )

    /**
     * Dismissing the sheet calls onButtonClick unless a separate onDismissRequest is passed, so by
     * default the button and a dismissal do the same thing. With buttonText null no button is
     * drawn, but a dismissal still calls onButtonClick. Padding comes from Modal's default of 16dp
     * horizontal and 24dp vertical.
     */
    @Composable fun ErrorModalInformationSheet(
        title: String,
        description: String,
        onButtonClick: () -> Unit,
        onDismissRequest: () -> Unit = onButtonClick,
        buttonText: String? = null
    ) = Modal(onDismissRequest = onDismissRequest) {
        // CenterHorizontally centres the image and the button, but the inner text column does not
        // inherit it.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // A null contentDescription marks the icon as decorative, so screen readers skip it
            // and announce only the title and description. The size is fixed at 96 by 92dp
            // whatever the sheet width.
            Image(
                painter = painterResource(id = R.drawable.warning),
                contentDescription = null,
                modifier = Modifier
                    .width(96.dp)
                    .height(92.dp)
            )
            // The vertical rhythm is 8dp between icon and title, 12dp between title and
            // description, and 24dp before the button.
            Spacer(modifier = Modifier.height(8.dp))
            // This 24dp inset adds to the sheet's 16dp, but only for the texts; the button sits
            // outside this column. On a 360dp-wide sheet the texts get 360 - 2*16 - 2*24 = 280dp,
            // while the button gets 328dp.
            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth()
            ) {
                // The inner column does not centre its children, so without fillMaxWidth a short
                // title would hug the start edge. Filling the width lets TextAlign.Center centre
                // both single and wrapped lines.
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    textAlign = TextAlign.Center,
                    style = DesignSystemTheme.typography.titleXS
                )
                Spacer(modifier = Modifier.height(12.dp))
                // This needs fillMaxWidth for the same reason as the title, or a short description
                // would not be centred.
                Text(
                    text = description,
                    modifier = Modifier.fillMaxWidth(),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    textAlign = TextAlign.Center,
                    style = DesignSystemTheme.typography.bodyM
                )
            }
            // This spacer is drawn whether or not a button follows.
            Spacer(modifier = Modifier.height(24.dp))
            // A null buttonText skips the button entirely. The 24dp spacer above is still drawn,
            // so the gap stays at the bottom of the sheet.
            buttonText?.let {
                // This passes the captured buttonText rather than the lambda argument. Both hold
                // the same non-null value inside let.
                SolvatecButtons.Primary(
                    modifier = Modifier.fillMaxWidth(),
                    text = buttonText,
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onButtonClick
                )
            }
        }
    }


    /**
     * La clase BottomSheetScaffold es una implementación del Scaffold
     * que proporciona un patrón de diseño básico que tiene un Bottom Sheet cerca del contenido principal.
     * @param state La instancia del [BottomSheetScaffoldState]
     * @param topBar La barra superior del dialog
     * @param sheetContent El contenido del Bottom Sheet Dialog
     * @param modifier El modificador que podemos asignar a nuestro contenedor
     * @param sheetGesturesEnabled Si su valor es 'true', el BottomSheet será ocultable o la altura del sofá peek.
     * Si su valor es 'false', el BottomSheet solo se podrá ocultar programáticamente, informándole el evento al
     * [BottomSheetState]
     * @param sheetShape El tipo de forma de esquina del BottomSheet
     * @param sheetElevation La elevación del [BottomSheetScaffold] en DP
     * @param sheetBackgroundColor El color del Bottom Sheet
     * @param sheetPeekHeight La altura del BottomSheet cuando aparece parcialmente atenuado
     * Si su valor es 0 o menor el BottomSheet siempre estará oculto al inicializar el Scaffold
     * @param sheetScrimColor El color de fondo del Scaffold detrás del BottomSheet
     * @param content El contenido de fondo que opacará el BottomSheet
     */
    @Composable fun Scaffold(
        modifier: Modifier = Modifier,
        state: BottomSheetScaffoldState = rememberBottomSheetScaffoldState(),
        topBar: @Composable (() -> Unit)? = null,
        sheetContent: @Composable ColumnScope.() -> Unit,
        sheetGesturesEnabled: Boolean = true,
        sheetShape: Shape = RoundedCornerShape(DesignSystemTheme.radius.radius18),
        sheetElevation: Dp = 0.dp,
        sheetBackgroundColor: Color = DesignSystemTheme.colors.surface.white,
        sheetPeekHeight: Dp = BottomSheetScaffoldDefaults.SheetPeekHeight,
        sheetScrimColor: Color = DesignSystemTheme.colors.surface.highLight,
        content: @Composable () -> Unit
    ) = BottomSheetScaffold(
        sheetContent = sheetContent,
        modifier = modifier,
        scaffoldState = state,
        topBar = topBar,
        sheetGesturesEnabled = sheetGesturesEnabled,
        sheetShape = sheetShape,
        sheetElevation = sheetElevation,
        sheetBackgroundColor = sheetBackgroundColor,
        sheetPeekHeight = sheetPeekHeight,
        backgroundColor = sheetScrimColor,
        content = { content() }
    )

    /**
     * Al mostrar un mensaje, dejar un valor o tomar una decisión sin cerrar la actividad actual,
     * por ejemplo: seleccionar la fecha de un evento.
     * @param onDismissRequest Indica un evento al ocultar el BottomSheetDialog
     * @param content El contenido al interior del BottomSheetDialog
     */
    @Composable fun ModalWithOnboarding(
        modifier: Modifier = Modifier,
        onDismissRequest: () -> Unit,
        values: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
        colors: BottomSheetDialogsColors = SolvatecBottomSheetDialogsColors.primary(),
        shape: RoundedCornerShape = RoundedCornerShape(
            topStart = DesignSystemTheme.radius.radius18,
            topEnd = DesignSystemTheme.radius.radius18,
            bottomStart = CornerSize(0.dp),
            bottomEnd = CornerSize(0.dp)
        ),
        navigationBarPadding: PaddingValues = PaddingValues(0.dp),
        content: @Composable () -> Unit
    ) = Box(modifier = modifier) {
        // The Box takes the caller's modifier, so the modifier never reaches the dialog itself.
        // navigationBarPadding is forwarded as it is. The bar's own properties are always primary()
        // with the colour replaced by the black surface. Properties come from modalWithAnimation()
        // while behaviour is still modal().
        BottomSheetDialogImpl(
            onDismissRequest = onDismissRequest,
            colors = colors,
            shape = shape,
            values = values,
            properties = SolvatecBottomSheetDialogsProperties.modalWithAnimation(),
            navigationBarProperties = SolvatecBottomSheetDialogsNavigationBarProperties.primary().copy(
                color = DesignSystemTheme.colors.surface.black
            ),
            behaviorProperties = SolvatecBottomSheetDialogsBehaviorProperties.modal(),
            navigationBarPadding = navigationBarPadding,
            content = content
        )
    }

    /**
     * Selecciona modal muestra un estado diferente, una anchura de la pantalla del dispositivo, pero
     * solo se muestra la mitad de la altura del dispositivo.
     * Cuando la intención es desplegar un menú, recomendamos el uso de un Bottom Sheet.
     * @param onDismissRequest Indica un evento al ocultar el Bottom Sheet Dialog
     * @param content El contenido del Bottom Sheet Dialog
     */
    @Composable
    fun ModalSelect(
        onDismissRequest: () -> Unit,
        content: @Composable () -> Unit
    ) {
        // ModalSelect uses modalSelect() for both properties and behaviour. ModalDynamicHeight
        // differs only in taking modal() properties with modalSelect() behaviour. Neither accepts
        // custom padding.
        BottomSheetDialogImpl(
            onDismissRequest = onDismissRequest,
            colors = SolvatecBottomSheetDialogsColors.primary(),
            shape = RoundedCornerShape(
                topStart = DesignSystemTheme.radius.radius18,
                topEnd = DesignSystemTheme.radius.radius18,
                bottomStart = CornerSize(0.dp),
                bottomEnd = CornerSize(0.dp)
            ),
            values = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
            properties = SolvatecBottomSheetDialogsProperties.modalSelect(),
            navigationBarProperties = SolvatecBottomSheetDialogsNavigationBarProperties.primary(),
            behaviorProperties = SolvatecBottomSheetDialogsBehaviorProperties.modalSelect(),
            content = content
        )
    }
    /**
     * Selecciona modal muestra un estado diferente, una anchura de la pantalla del dispositivo, pero
     * solo se muestra menos de la mitad de la altura del dispositivo.
     * Cuando la intención es desplegar un menú, recomendamos el uso de un Bottom Sheet.
     * @param onDismissRequest Indica un evento al ocultar el Bottom Sheet Dialog
     * @param content El contenido del Bottom Sheet Dialog
     */
    @Composable
    fun ModalDynamicHeight(
        onDismissRequest: () -> Unit,
        content: @Composable () -> Unit
    ) = BottomSheetDialogImpl(
        onDismissRequest = onDismissRequest,
        colors = SolvatecBottomSheetDialogsColors.primary(),
        shape = RoundedCornerShape(
            topStart = DesignSystemTheme.radius.radius18,
            topEnd = DesignSystemTheme.radius.radius18,
            bottomStart = CornerSize(0.dp),
            bottomEnd = CornerSize(0.dp)
        ),
        values = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
        properties = SolvatecBottomSheetDialogsProperties.modal(),
        navigationBarProperties = SolvatecBottomSheetDialogsNavigationBarProperties.primary(),
        behaviorProperties = SolvatecBottomSheetDialogsBehaviorProperties.modalSelect(),
        content = content
    )
}
