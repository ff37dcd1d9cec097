/*
 * Renders a sign-in screen from the state exposed by a feature component, and turns user input
 * into messages sent through component.dispatch. AuthUi chooses between an internet-error
 * informer, a loader and the form. It also lays an error bottom sheet over them whenever the state
 * carries one. AuthMain builds the form and reports text, focus and button events through
 * callbacks that AuthUi maps onto messages. LinkedText styles link phrases inside a sentence and
 * sends a tap on one to that link's callback. The typed login and password are also held in local
 * Compose state, so the fields redraw without waiting for the component.
 */
package com.solvatec.feature.auth.main.internal.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

import com.solvatec.feature.auth.AuthFeatureApi
import com.solvatec.feature.auth.R
import com.solvatec.feature.auth.common.AuthAnalyticEvent
import com.solvatec.feature.auth.main.internal.feature.AuthExternalMsg
import com.solvatec.feature.auth.main.internal.model.ErrorFields
import com.solvatec.feature.auth.main.internal.model.Link
import com.solvatec.feature.auth.model.BottomSheetError

import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Reads the component state on every recomposition and shows one of three bodies. The internet
 * error wins over loading, and loading wins over the form. The error sheet and the screen-opened
 * analytics sit outside that choice, so the sheet is drawn whatever body is showing.
 */
@Composable
internal fun AuthUi(component: AuthFeatureApi.AuthFeatureComponent) {
    val state = component.state.collectAsState()
    // Seeded from the component state only on the first composition. After that these two values
    // change only through the typing callbacks below, so a later login or password pushed by the
    // component does not reach the fields.
    val loginState = remember { mutableStateOf(state.value.login) }
    val passwordState = remember { mutableStateOf(state.value.password) }
    when {
        // The informer replaces the whole form, and its button asks for a refresh of both fields.
        state.value.internetError -> {
            SolvatecInformers.InternetError(
                title = stringResource(R.string.sw_auth_internet_error),
                text = stringResource(R.string.sw_auth_check_internet),
                buttonText = stringResource(R.string.sw_auth_refresh),
                onButtonClick = {
                    component.dispatch(AuthExternalMsg.Refresh(ErrorFields.BOTH))
                }
            )
        }

        else -> {
            if (state.value.isLoading) {
                Loading()
            } else {
                AuthMain(
                    loginState.value,
                    passwordState.value,
                    {
                        // Sent in this order: Validate, then LogIn, then the analytics event. The
                        // component receives validation before the login request.
                        component.dispatch(AuthExternalMsg.Validate)
                        component.dispatch(AuthExternalMsg.LogIn)
                        component.dispatch(AuthExternalMsg.ProcessAnalyticEvent(AuthAnalyticEvent.Main.PressSignIn))
                    },
                    {
                        // The local copy is updated before dispatching, so the field shows the new
                        // text on the next frame even if the component state lags.
                        loginState.value = it
                        component.dispatch(AuthExternalMsg.LoginChange(it))
                    },
                    {
                        passwordState.value = it
                        component.dispatch(AuthExternalMsg.PasswordChange(it))
                    },
                    {
                        component.dispatch(AuthExternalMsg.RememberPassword)
                        component.dispatch(AuthExternalMsg.ProcessAnalyticEvent(AuthAnalyticEvent.Main.RemindPasswordPressed))
                    },
                    {
                        // Receives the field whose focus changed from AuthMain's focus handlers.
                        component.dispatch(AuthExternalMsg.Refresh(it))
                    },
                    {
                        component.dispatch(AuthExternalMsg.OpenPrivacyLink)
                        component.dispatch(AuthExternalMsg.ProcessAnalyticEvent(AuthAnalyticEvent.Main.PressPrivacyPolicy))
                    },
                    state.value.passwordError,
                    state.value.passwordErrorDescription,
                    state.value.emailError,
                    state.value.emailErrorDescription
                )
            }
        }
    }

    // The sheet stays on screen as long as the state holds a non-null message. Both of its
    // callbacks dispatch a refresh of both fields.
    state.value.bottomSheetErrorMsg?.let { msg ->

        LaunchedEffect(Unit) {
            // Keyed on Unit, this runs once each time the sheet enters composition. If one
            // non-null message replaces another without passing through null, no second analytics
            // event is sent.
            when(msg.type) {
                BottomSheetError.Type.SERVER_ERROR ->
                    component.dispatch(AuthExternalMsg.ProcessAnalyticEvent(AuthAnalyticEvent.Main.ServerErrorOpened))
                BottomSheetError.Type.LINK_IS_EXPIRED ->
                    component.dispatch(AuthExternalMsg.ProcessAnalyticEvent(AuthAnalyticEvent.Main.FailedChangePasswordOpened))
            }
        }

        SolvatecBottomSheetDialogs.ErrorModalInformationSheet(
            msg.title,
            msg.description,
            onButtonClick = {
                component.dispatch(AuthExternalMsg.Refresh(ErrorFields.BOTH))
                when(msg.type) {
                    // For an expired link, the confirm button also starts the password reminder
                    // flow after the refresh. Other types only refresh.
                    BottomSheetError.Type.LINK_IS_EXPIRED -> component.dispatch(AuthExternalMsg.RememberPassword)
                    else -> {}
                }
            },
            onDismissRequest = {
                component.dispatch(AuthExternalMsg.Refresh(ErrorFields.BOTH))
            },
            buttonText = msg.buttonText
        )
    }

    // Sends the screen-opened event once each time AuthUi enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        component.dispatch(AuthExternalMsg.ProcessAnalyticEvent(AuthAnalyticEvent.Main.Opened))
    }
}

/**
 * Centres the dots loader in the full available space.
 */
@Composable
private fun Loading() {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecLoaderes.Dots()
    }
}

/**
 * Stateless form apart from focus and scroll bookkeeping. All data comes in as parameters, and all
 * actions go out through the callbacks. The error flags and descriptions are passed straight to
 * the matching inputs.
 */
@Composable
internal fun AuthMain(
    login: String,
    password: String,
    onAuthClick: () -> Unit,
    onLoginChange: (String) -> Unit,
    onPasswordChange: (String) -> Unit,
    onForgetClick: () -> Unit,
    onFocusChange: (ErrorFields) -> Unit,
    onPrivacyPolicy: () -> Unit,
    passwordError: Boolean,
    passwordErrorDescription: String?,
    emailError: Boolean,
    emailErrorDescription: String?
) {
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current
    val coroutineScope = rememberCoroutineScope()
    val scope = rememberScrollState()
    // Shared by both inputs. It stays false until either field first gains focus, so the unfocused
    // events delivered when the inputs first appear never reach onFocusChange.
    var isFirstFocused by remember { mutableStateOf(false) }
    DesignSystemScaffold { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Tapping outside the inputs drops the focus
                    detectTapGestures(onTap = {
                        focusManager.clearFocus()
                    })
                },
            contentAlignment = Alignment.Center
        ) {
            // Padding from the scaffold comes first, then scrolling, then the inner 16dp padding,
            // so the inner padding scrolls with the content.
            Column(
                Modifier
                    .padding(paddingValues)
                    .fillMaxWidth()
                    .verticalScroll(scope)
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(stg.design.components.R.drawable.logo_solvatec),
                    contentDescription = null,
                    modifier = Modifier
                        .size(200.dp, 28.dp)
                        .width(200.dp)
                )
                Spacer(Modifier.height(40.dp))
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    SolvatecInputs.EmailInput(
                        login,
                        onValueChange = onLoginChange,
                        onEndIconClick = {
                            onLoginChange("")
                        },
                        placeholder = stringResource(R.string.sw_auth_auth_email),
                        Modifier
                            .fillMaxWidth()
                            .onFocusChanged {
                                // The first focus gain on either field only sets the flag. After
                                // that, every focus change of this field, gained or lost, reports
                                // EMAIL. For example, tap email (no report), then tap password:
                                // email losing focus reports EMAIL, and password gaining focus
                                // reports PASSWORD.
                                if (it.isFocused && !isFirstFocused) {
                                    isFirstFocused = true
                                } else if (isFirstFocused) {
                                    // Called for a focus loss as well as a gain, because the else
                                    // branch does not check isFocused.
                                    onFocusChange(ErrorFields.EMAIL)
                                }
                            },
                        isError = emailError,
                        supportingText = emailErrorDescription,
                        onNext = {
                            focusManager.moveFocus(FocusDirection.Down)
                        }
                    )

                    SolvatecInputs.PasswordInput(
                        Modifier
                            .fillMaxWidth()
                            .onFocusChanged {
                                if (it.isFocused && !isFirstFocused) {
                                    isFirstFocused = true
                                } else if (isFirstFocused) {
                                    // Same rule as the email field, but it reports PASSWORD, and
                                    // the flag it reads is the one the email field may already
                                    // have set.
                                    onFocusChange(ErrorFields.PASSWORD)
                                }
                            },
                        password,
                        onPasswordChange,
                        stringResource(R.string.sw_auth_password),
                        isError = passwordError,
                        supportingText = passwordErrorDescription,
                        onDone = {
                            coroutineScope.launch {
                                // The keyboard is hidden and focus cleared before the sign-in
                                // callback runs. Clearing focus also passes through the
                                // onFocusChanged handlers above.
                                keyboard?.hide()
                                focusManager.clearFocus()
                                onAuthClick()
                            }
                        }
                    )

                }
                Spacer(Modifier.height(32.dp))
                // Runs the same hide, clear and sign-in sequence as the password field's Done
                // action, so both paths send identical messages.
                SolvatecButtons.Primary(
                    Modifier
                        .fillMaxWidth(), stringResource(R.string.sw_auth_auth), sizes = ButtonSizes.Primary.Large, onClick = {
                    coroutineScope.launch {
                        keyboard?.hide()
                        focusManager.clearFocus()
                        onAuthClick()
                    }
                })
                Spacer(Modifier.height(8.dp))
                SolvatecButtons.Text(
                    Modifier
                        .fillMaxWidth(), stringResource(R.string.sw_auth_forget_password), sizes = ButtonSizes.Text.Large, onClick = onForgetClick)
                Spacer(Modifier.height(32.dp))

                // The link text must appear word for word inside the privacy sentence, or
                // LinkedText leaves it unstyled and not clickable.
                LinkedText(
                    Modifier, stringResource(R.string.sw_auth_privacy_policy), listOf(
                        Link(
                            stringResource(R.string.sw_auth_privacy_policy_linkText),
                            stringResource(R.string.sw_auth_auth_privacy_policy_link),
                            onPrivacyPolicy
                        )
                    )
                )
            }
        }
    }
}

/**
 * Builds an annotated copy of text in which each link phrase gets the link style plus a URL
 * annotation holding its link value. Taps are mapped from character offset back to the Link whose
 * link value matches.
 */
@Composable
private fun LinkedText(modifier: Modifier, text: String, list: List<Link>) {
    val annotatedString = buildAnnotatedString {
        list.forEach {
            // Links whose text is absent from the sentence are skipped silently.
            if (text.contains(it.text)) {
                val startIndex = text.indexOf(it.text)
                val endIndex = startIndex + it.text.length
                addStyle(
                    style = SpanStyle(
                        color = DesignSystemTheme.colors.text.mediumContrast,
                        fontSize = DesignSystemTheme.typography.linkS.fontSize,
                        fontWeight = DesignSystemTheme.typography.linkS.fontWeight,
                        fontFamily = DesignSystemTheme.typography.linkS.fontFamily,
                        textDecoration = DesignSystemTheme.typography.linkS.textDecoration
                    ),
                    start = startIndex,
                    end = endIndex
                )
                // The link value stored here is what the click handler later matches against. Two
                // Links sharing one link value would both resolve to the first of them in the
                // list.
                addStringAnnotation(
                    tag = "URL",
                    annotation = it.link,
                    start = startIndex,
                    end = endIndex
                )
            }
        }
        // The text is appended after the ranges are declared. The ranges still apply because they
        // are resolved against the finished string when toAnnotatedString runs.
        append(text)
    }
   // The tap offset is used as both start and end, so only annotations covering that exact
   // character are returned. A tap outside every link phrase does nothing.
   ClickableText(text = annotatedString, modifier = modifier.fillMaxWidth(), style = TextStyle(
       color = DesignSystemTheme.colors.text.lowContrast,
       fontSize = DesignSystemTheme.typography.bodyS.fontSize,
       fontWeight = DesignSystemTheme.typography.bodyS.fontWeight,
       fontFamily = DesignSystemTheme.typography.bodyS.fontFamily,
       textAlign = TextAlign.Center,
       lineHeight = DesignSystemTheme.typography.bodyS.lineHeight
   ), onClick = {
       annotatedString.getStringAnnotations(tag = "URL", start = it, end = it)
           .firstOrNull()
           ?.let { annotation ->
               list.firstOrNull { annotation.item == it.link }?.onClick?.invoke()
           }
   })
}

/**
 * Static layout preview with inert callbacks and its own remembered field values. It does not go
 * through AuthMain, so changes to the real form are not reflected here.
 */
@Composable
@Preview(showBackground = true)
private fun AuthPreview() {
    SolvatecTheme {
        DesignSystemScaffold {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_auth_logo),
                    contentDescription = "",
                    modifier = Modifier
                        .size(200.dp, 28.dp)
                        .width(200.dp)
                )
                Spacer(Modifier.height(40.dp))
                Text(
                    text = stringResource(R.string.sw_auth_auth_header),
                    style = DesignSystemTheme.typography.titleM,
                    color = DesignSystemTheme.colors.text.highestContrast
                )
                Spacer(Modifier.height(32.dp))
                Column(
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    var value by remember { mutableStateOf("") }
                    SolvatecInputs.EmailInput(
                        value,
                        onValueChange = { value = it },
                        onEndIconClick = { value = "" },
                        stringResource(R.string.sw_auth_auth_email),
                        modifier = Modifier.fillMaxWidth(),
                        isError = false,
                        supportingText = "Хорошо",
                        onNext = { }
                    )

                    var passwordValue by remember { mutableStateOf("") }
                    SolvatecInputs.PasswordInput(
                        modifier = Modifier.fillMaxWidth(),
                        passwordValue,
                        { passwordValue = it },
                        stringResource(R.string.sw_auth_password),
                        isError = false,
                        supportingText = "Хорошо",
                        onDone = { }
                    )
                }
                Spacer(Modifier.height(32.dp))
                SolvatecButtons.Primary(Modifier.fillMaxWidth(), stringResource(R.string.sw_auth_auth), sizes = ButtonSizes.Primary.Large, onClick = { })
                Spacer(Modifier.height(8.dp))
                SolvatecButtons.Text(Modifier.fillMaxWidth(), stringResource(R.string.sw_auth_forget_password), sizes = ButtonSizes.Text.Large, onClick = {  })
                Spacer(Modifier.height(32.dp))
                // An empty link value still matches in the click handler, so tapping the phrase in
                // the preview invokes its empty callback.
                LinkedText(Modifier, stringResource(R.string.sw_auth_privacy_policy), listOf(
                    Link(stringResource(R.string.sw_auth_privacy_policy_linkText), "", {  })
                ))
            }
        }
    }
}
