package stg.network.websocket
