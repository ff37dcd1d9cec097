package stg.network.signal
