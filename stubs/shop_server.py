#!/usr/bin/env python3
"""Stand-in for the shop server at http://shop.example, which can't be had here.

Answers POST /index.php/home/Usershare/usershare_list with the share texts of a JSON data file
(a list of strings), as {"response": "", "textList": [{"text": ...}, ...]}; without the form
field "json" the list is empty and "response" tells why. Other paths get 404. The app reaches it
as its HTTP proxy, so the absolute-form request line is accepted too.
Usage: python3 stubs/shop_server.py PORT [DATA_FILE]   (DATA_FILE defaults to stubs/usershare.json)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

SHARE_LIST = "/index.php/home/Usershare/usershare_list"


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if urlsplit(self.path).path != SHARE_LIST:
            return self.send_error(404)
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode())
        if "json" in form:
            with open(self.server.data_file, encoding="utf-8") as f:
                answer = {"response": "", "textList": [{"text": t} for t in json.load(f)]}
        else:
            answer = {"response": "missing form field json", "textList": []}
        body = json.dumps(answer, ensure_ascii=False).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.send_error(404)


if __name__ == "__main__":
    server = HTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    server.data_file = sys.argv[2] if len(sys.argv) > 2 else os.path.join(
        os.path.dirname(os.path.abspath(__file__)), "usershare.json")
    server.serve_forever()
