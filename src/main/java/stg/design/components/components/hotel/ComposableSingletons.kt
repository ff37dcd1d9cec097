/*
 * Keeps three composable lambdas, each built once and stored as a field, that render fixed sample
 * content. The first delegates to SolvatecHotelsBuildingBlocksLambda1. The second shows a bulleted
 * list of three options with a "More" link. The third shows a feedback card filled with hard-coded
 * values. The getters hand back these stored instances instead of building new lambdas.
 */
package stg.design.components.components.hotel

import androidx.compose.runtime.Composable

/**
 * As an object it has one shared instance, so each lambda is created once, when the object is
 * first used.
 */
public object `ComposableSingletons$SolvatecHotelsBuildingBlocksKt` {
  @JvmField
  internal val lambda_1:@Composable () -> Unit = {
    SolvatecHotelsBuildingBlocksLambda1()
  }

  /**
   * The link's onClick is an empty lambda, so tapping "More" does nothing.
   */
  @JvmField
  internal val lambda_2:@Composable () -> Unit = {
    SolvatecHotelsBuildingBlocks.BulletedList(
        items = listOf("Option 1", "Option 2", "Option 3"),
        link = SolvatecHotelsBuildingBlocks.Link(title = "More", onClick = {}),
    )
  }

  @JvmField
  internal val lambda_3:@Composable () -> Unit = {
    SolvatecHotelsBuildingBlocks.FeedBack(
        userName = "Name",
        rate = 10f,
        date = "26.07.2022",
        arrivalTime = "10 :00",
        userPros = "Трехзвездочный отель «55 широта» расположен в\u00a0Новосибирске, в\u00a015 минутах езды на\u00a0общественном транспорте от\u00a0станции метро «Заельцовская». В\u00a0радиусе 2\u00a0км\u00a0находятся такие достопримечательности как Театр «Глобус», Первомайская площадь и\u00a0Новосибирский театр оперы и\u00a0балета. До\u00a0железнодорожного вокзала вы\u00a0сможете доехать за\u00a015 минут, а\u00a0до\u00a0аэропорта «Толмачёво»\u00a0— за\u00a020 минут.\nВ\u00a0отеле\nТрехзвездочный отель «55 широта» отличный вариант для отдыха с\u00a0семьей или друзьями, а\u00a0также для деловой поездки. Гости могут посетить собственный кинозал отеля, а\u00a0для тех, кто приехал\u00a0по.",
        userCons = "Трехзвездочный отель «55 широта» расположен в\u00a0Новосибирске, в\u00a015 минутах езды на\u00a0общественном транспорте от\u00a0станции метро «Заельцовская». В\u00a0радиусе 2\u00a0км\u00a0находятся такие достопримечательности как Театр «Глобус», Первомайская площадь и\u00a0Новосибирский театр оперы и\u00a0балета. До\u00a0железнодорожного вокзала вы\u00a0сможете доехать за\u00a015 минут, а\u00a0до\u00a0аэропорта «Толмачёво»\u00a0— за\u00a020 минут.\nВ\u00a0отеле\nТрехзвездочный отель «55 широта» отличный вариант для отдыха с\u00a0семьей или друзьями, а\u00a0также для деловой поездки. Гости могут посетить собственный кинозал отеля, а\u00a0для тех, кто приехал\u00a0по.",
        userMessage = "Двухместный номер стандарт (двуспальная кровать)",
    )
  }

  /**
   * Each call returns the same stored field, never a new lambda.
   */
  internal fun getLambda_1():@Composable () -> Unit = lambda_1

  internal fun getLambda_2():@Composable () -> Unit = lambda_2

  internal fun getLambda_3():@Composable () -> Unit = lambda_3
}
