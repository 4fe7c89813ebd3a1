#!/usr/bin/env python3
"""Stand-in for the public hosts that serve surah audio, for runs without internet.

Serves FOLDER over HTTP on 127.0.0.1, a track in each subfolder (surahs/001.mp3, bangla_surahs/...)
as the app asks for them when the system property quraanbd.audio.base is http://127.0.0.1:PORT/;
a file the folder lacks gets a 404. PORT 0 takes a free port. DELAY, if given, holds each answer
that many seconds, as a slow host would. The port in use is printed first.

    python3 stubs/audio_server.py FOLDER PORT [DELAY]
"""
import functools
import http.server
import sys
import time

folder, port = sys.argv[1], int(sys.argv[2])
delay = float(sys.argv[3]) if len(sys.argv) > 3 else 0.0


class Handler(http.server.SimpleHTTPRequestHandler):
    def send_head(self):
        time.sleep(delay)
        return super().send_head()


server = http.server.ThreadingHTTPServer(("127.0.0.1", port), functools.partial(Handler, directory=folder))
print(server.server_address[1], flush=True)
server.serve_forever()
