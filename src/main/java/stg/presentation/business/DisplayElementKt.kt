package stg.presentation.business
